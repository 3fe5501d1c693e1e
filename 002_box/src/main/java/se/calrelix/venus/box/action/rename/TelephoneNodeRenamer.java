/*
 * Sets "Telefonnummer:" as the edit label; NodeRenamer's inherited rename does the rest.
 */
package se.calrelix.venus.box.action.rename;

import se.calrelix.venus.box.node.AbstractBoxNode;

public class TelephoneNodeRenamer extends NodeRenamer {

	public TelephoneNodeRenamer(AbstractBoxNode node) {
		super(node);
	}

	@Override
	protected String getLabel() {
		return "Telefonnummer:";
	}
}
