/*
 * Provides the label "Organisationens namn:" for NodeRenamer's input dialog; all editing is
 * inherited.
 */
package se.calrelix.venus.box.action.rename;

import se.calrelix.venus.box.node.AbstractBoxNode;

public class OrganisationNodeRenamer extends NodeRenamer {

	public OrganisationNodeRenamer(AbstractBoxNode node) {
		super(node);
	}

	@Override
	protected String getLabel() {
		return "Organisationens namn:";
	}
}
