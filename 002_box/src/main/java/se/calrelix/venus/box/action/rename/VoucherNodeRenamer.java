/*
 * Gives the input dialog the label "Verifikationstext:"; editing and write-back come from
 * NodeRenamer.
 */
package se.calrelix.venus.box.action.rename;

import se.calrelix.venus.box.node.AbstractBoxNode;

public class VoucherNodeRenamer extends NodeRenamer {

	public VoucherNodeRenamer(AbstractBoxNode node) {
		super(node);
	}

	@Override
	protected String getLabel() {
		return "Verifikationstext:";
	}
}
