/*
 * Shows an organisation type element as "Organisationsform:" followed by its text, with the
 * building icon. It adds no actions.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus organisation-type node.
 */
public class OrganisationTypeNode extends AbstractBoxNode {

	public OrganisationTypeNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName("Organisationsform: " + getXmlNode().getText());
		setIcon("building");
	}

}
