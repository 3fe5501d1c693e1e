/*
 * Supplies the label "Postnummer:" to NodeRenamer, which handles the input dialog and the
 * write-back.
 */
package se.calrelix.venus.box.action.rename;

import se.calrelix.venus.box.node.AbstractBoxNode;

public class ZipNodeRenamer extends NodeRenamer {

	public ZipNodeRenamer(AbstractBoxNode node) {
		super(node);
	}

	@Override
	protected String getLabel() {
		return "Postnummer:";
	}
}
