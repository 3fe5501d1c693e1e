/*
 * Overrides rename to use the shared FinancialYearNodeDialog: the node's begins and ends
 * attributes seed it, and a changed result becomes the node's new name.
 */
package se.calrelix.venus.box.action.rename;

import se.calrelix.venus.box.gui.FinancialYearNodeDialog;
import se.calrelix.venus.box.node.AbstractBoxNode;
import se.digitman.util.DateUtilities;

/**
 * Edits the begin and end dates of a financial year in the date dialog.
 */
public class YearNodeRenamer extends NodeRenamer {

	public YearNodeRenamer(AbstractBoxNode node) {
		super(node);
	}

	@Override
	public void rename() {
		FinancialYearNodeDialog dialog = FinancialYearNodeDialog.getInstance();
		dialog.setBegins(new DateUtilities(getNode().getXmlNode().getAttribute("begins")).get());
		dialog.setEnds(new DateUtilities(getNode().getXmlNode().getAttribute("ends")).get());
		dialog.setVisible(true);
		// An unchanged result writes nothing; the two dates are joined with AbstractBoxNode's
		// field separator into the one string setName receives.
		if (dialog.getResultChanged()) {
			getNode().setName(new DateUtilities(dialog.getBegins()) + AbstractBoxNode.getFieldSeparator() + new DateUtilities(dialog.getEnds()));
		}
	}

	@Override
	protected String getLabel() {
		return "Räkenskapsår:";
	}
}
