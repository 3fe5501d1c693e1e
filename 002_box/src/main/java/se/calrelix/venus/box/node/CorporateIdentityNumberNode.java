/*
 * Shows the corporate identity number element by its text and lets the user rename it. A new name
 * goes to setNodeText, and the display puts the organisation-number label in front of it.
 */
package se.calrelix.venus.box.node;

import se.calrelix.venus.box.action.RenameNodeAction;
import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus corporate-identity-number node.
 */
public class CorporateIdentityNumberNode extends AbstractBoxNode {

	public CorporateIdentityNumberNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		// This goes through the overridden setName, so the current text is also passed to
		// setNodeText.
		setName(getXmlNode().getText());
		setIcon("building");
		addAction(new RenameNodeAction(this));
	}

	@Override
	public void setName(String name) {
		setNodeText(name);
		super.setName(name);
	}

	@Override
	public String getDisplayName() {
		return "Organisationsnummer: " + getName();
	}

	@Override
	public boolean canRename() {
		return true;
	}

}
