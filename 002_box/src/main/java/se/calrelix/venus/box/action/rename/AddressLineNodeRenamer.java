/*
 * Supplies "Adressrad:" as the label of NodeRenamer's edit dialog; the edit flow is inherited.
 */
package se.calrelix.venus.box.action.rename;

import se.calrelix.venus.box.node.AbstractBoxNode;

public class AddressLineNodeRenamer extends NodeRenamer {

	public AddressLineNodeRenamer(AbstractBoxNode node) {
		super(node);
	}

	@Override
	protected String getLabel() {
		return "Adressrad:";
	}
}
