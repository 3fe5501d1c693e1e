/*
 * Shows an object element named "Objekt:" plus its label attribute, or plain "Objekt" when there
 * is no label. It adds no actions.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus object node.
 */
public class ObjectNode extends AbstractBoxNode {

	public ObjectNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName(getXmlNode().hasAttribute("label") ? "Objekt: " + getXmlNode().getAttribute("label") : "Objekt");
		setIcon("tag_green");
	}

}
