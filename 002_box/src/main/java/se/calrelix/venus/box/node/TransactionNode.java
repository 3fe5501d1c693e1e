/*
 * Shows a transaction row and lets the user rename its text. The name is passed to setAttribute
 * under label, and the display joins the row, account number and balance with that name.
 */
package se.calrelix.venus.box.node;

import se.calrelix.venus.box.action.RenameNodeAction;
import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus transaction node. The name is the row's text.
 */
public class TransactionNode extends AbstractBoxNode {

	public TransactionNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		// A row without a label gets an empty name, and the overridden setName also passes that
		// empty label to setAttribute.
		setName(getXmlNode().hasAttribute("label") ? getXmlNode().getAttribute("label") : "");
		setIcon("page");
		addAction(new RenameNodeAction(this));
	}

	@Override
	public void setName(String name) {
		setAttribute("label", name);
		super.setName(name);
	}

	@Override
	public String getDisplayName() {
		String name = getXmlNode().getAttribute("row") + FIELD_SEPARATOR + getXmlNode().getAttribute("account-number")
				+ FIELD_SEPARATOR + getXmlNode().getAttribute("balance");
		// Example: row 1, account 1910, balance 500.0 with an empty label shows three fields and
		// no trailing separator, while the label Kassa is added after a fourth separator.
		if (!getName().equals("")) {
			name += FIELD_SEPARATOR + getName();
		}
		return name;
	}

	@Override
	public boolean canRename() {
		return true;
	}

}
