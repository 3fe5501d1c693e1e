/*
 * Supplies "Transaktionstext:" as the label; the inherited rename edits the node name and writes
 * it back.
 */
package se.calrelix.venus.box.action.rename;

import se.calrelix.venus.box.node.AbstractBoxNode;

public class TransactionNodeRenamer extends NodeRenamer {

	public TransactionNodeRenamer(AbstractBoxNode node) {
		super(node);
	}

	@Override
	protected String getLabel() {
		return "Transaktionstext:";
	}
}
