package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus generated node: when, and by whom, the document was made.
 */
public class GeneratedNode extends AbstractBoxNode {

	public GeneratedNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName(getXmlNode().hasAttribute("date") ? getXmlNode().getAttribute("date") : "");
		setIcon("calendar");
	}

	@Override
	public String getDisplayName() {
		StringBuilder sb = new StringBuilder("Skapat ");
		sb.append(getName());
		if (getXmlNode().hasAttribute("by") && !getXmlNode().getAttribute("by").trim().equals("")) {
			sb.append(" av ");
			sb.append(getXmlNode().getAttribute("by"));
		}
		return sb.toString();
	}

}
