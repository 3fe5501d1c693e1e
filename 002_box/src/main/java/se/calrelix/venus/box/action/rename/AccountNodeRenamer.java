/*
 * Gives NodeRenamer the input label "Kontonamn:"; renaming itself is inherited unchanged.
 */
package se.calrelix.venus.box.action.rename;

import se.calrelix.venus.box.node.AbstractBoxNode;

public class AccountNodeRenamer extends NodeRenamer {

	public AccountNodeRenamer(AbstractBoxNode node) {
		super(node);
	}

	@Override
	protected String getLabel() {
		return "Kontonamn:";
	}
}
