/*
 * Shows an account element in the import tree and lets the user rename it. The name is passed to
 * setAttribute under label before the tree node's own name changes, and the display joins the
 * number attribute with that name.
 */
package se.calrelix.venus.box.node;

import org.openide.util.HelpCtx;

import se.calrelix.venus.box.action.RenameNodeAction;
import se.calrelix.venus.support.manual.ManualItem;
import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus account node. The name is the account label.
 */
public class AccountNode extends AbstractBoxNode {

	public AccountNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		// A missing label gives an empty name, and because setName is overridden, this call also
		// passes that name to setAttribute.
		setName(getXmlNode().hasAttribute("label") ? getXmlNode().getAttribute("label") : "");
		setIcon("table");
		addAction(new RenameNodeAction(this));
	}

	@Override
	public void setName(String name) {
		setAttribute("label", name);
		super.setName(name);
	}

	@Override
	public String getDisplayName() {
		// Example: number 1910 with label Kassa shows as 1910, FIELD_SEPARATOR, Kassa.
		return getXmlNode().getAttribute("number") + FIELD_SEPARATOR + getName();
	}

	@Override
	public boolean canRename() {
		return true;
	}

	@Override
	public HelpCtx getHelpCtx() {
		return new HelpCtx(ManualItem.Konton_vid_import.getId());
	}

}
