/*
 * Labels the edit dialog "Serie:"; the rest of renaming is NodeRenamer's inherited behaviour.
 */
package se.calrelix.venus.box.action.rename;

import se.calrelix.venus.box.node.AbstractBoxNode;

public class VoucherNumberSeriesNodeRenamer extends NodeRenamer {

	public VoucherNumberSeriesNodeRenamer(AbstractBoxNode node) {
		super(node);
	}

	@Override
	protected String getLabel() {
		return "Serie:";
	}
}
