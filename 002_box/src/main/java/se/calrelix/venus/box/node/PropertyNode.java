/*
 * Labels a property with its key, turned to lowercase with underscores replaced by spaces, then "
 * - " and the element text.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus property node.
 * 
 */
public class PropertyNode extends AbstractBoxNode {

	public PropertyNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setIcon("tag_green");
		StringBuilder sb = new StringBuilder(getXmlNode().getAttribute("key").replaceAll("_", " ").toLowerCase());
		sb.append(" - ");
		// Text over 50 characters keeps its first 50 plus "..."; text of exactly 50 is kept whole.
		if (getXmlNode().getText().length() > 50) {
			sb.append(getXmlNode().getText().substring(0, 50)).append("...");
		} else {
			sb.append(getXmlNode().getText());
		}
		setName(sb.toString());
	}

}
