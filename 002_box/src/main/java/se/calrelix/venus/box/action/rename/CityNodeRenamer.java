/*
 * Only the dialog label "Ort:" differs here; NodeRenamer does the editing and the write-back.
 */
package se.calrelix.venus.box.action.rename;

import se.calrelix.venus.box.node.AbstractBoxNode;

public class CityNodeRenamer extends NodeRenamer {

	public CityNodeRenamer(AbstractBoxNode node) {
		super(node);
	}

	@Override
	protected String getLabel() {
		return "Ort:";
	}
}
