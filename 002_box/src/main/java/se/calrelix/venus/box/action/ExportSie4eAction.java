/*
 * Exports an organisation as SIE4E by handing the SIE4E extension to ExportOrganisationAction,
 * which limits its file chooser to that format. A null organisation or year is passed through
 * unchanged, and the delegate then asks the session or the user for it.
 */
package se.calrelix.venus.box.action;

import org.openide.util.NbBundle;

import se.calrelix.venus.box.file.SieFileExtension;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.support.action.VenusAction;

public class ExportSie4eAction extends VenusAction {

    private final Organisation organisation;
	private final FinancialYear financialYear;

    public ExportSie4eAction() {
	this (null);
    }

    public ExportSie4eAction(Organisation organisation) { this(organisation, null); }

	public ExportSie4eAction(Organisation organisation, FinancialYear financialYear) {
		super(NbBundle.getMessage(ExportSie4eAction.class, "CTL_ExportSie4eAction"));
		this.organisation = organisation;
		this.financialYear = financialYear;
    }

    @Override
    public void performTask(Object... params) {
	// A new delegate is made on each run, so no organisation or format carries over between runs.
	new ExportOrganisationAction(organisation, financialYear).performTask(SieFileExtension.SIE4E);
    }
}
