/*
 * Shows a dimension element named "Dimension:" plus its label attribute, or plain "Dimension" when
 * there is no label. It adds no rename action.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus dimension node.
 */
public class DimensionNode extends AbstractBoxNode {

	public DimensionNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName(getXmlNode().hasAttribute("label") ? "Dimension: " + getXmlNode().getAttribute("label") : "Dimension");
		setIcon("tag_green");
	}

}
