/*
 * Labels NodeRenamer's input line "Organisationsnummer:"; the inherited rename shows, edits and
 * writes back the value.
 */
package se.calrelix.venus.box.action.rename;

import se.calrelix.venus.box.node.AbstractBoxNode;

public class CorporateIdNodeRenamer extends NodeRenamer {

	public CorporateIdNodeRenamer(AbstractBoxNode node) {
		super(node);
	}

	@Override
	protected String getLabel() {
		return "Organisationsnummer:";
	}
}
