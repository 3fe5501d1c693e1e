/*
 * Builds a reference node's name from its label and whichever of the name, email and phone
 * attributes are present and non-empty.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus reference node.
 */
public class ReferenceNode extends AbstractBoxNode {

	public ReferenceNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		StringBuilder sb = new StringBuilder(getXmlNode().getAttribute("label"));
		// The name follows ": " and the others follow " - ", so label Kontakt, name A and phone 1
		// give "Kontakt: A - 1".
		add(sb, "name", ": ");
		add(sb, "email-address");
		add(sb, "phone-number");
		setName(sb.toString());
		setIcon("user_orange");
	}

	private void add(StringBuilder sb, String attr) {
		add(sb, attr, " - ");
	}

	private void add(StringBuilder sb, String attr, String sep) {
		if (getXmlNode().hasAttribute(attr) && ! getXmlNode().getAttribute(attr).equals("")) {
			sb.append(sep);
			sb.append(getXmlNode().getAttribute(attr));
		}
	}

}
