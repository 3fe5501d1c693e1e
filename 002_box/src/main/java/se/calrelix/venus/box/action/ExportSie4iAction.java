/*
 * Exports an organisation, optionally limited to one financial year, as a SIE4I file by handing
 * off to ExportOrganisationAction with the SIE4I extension. The shorter constructors pass null for
 * the organisation or year they leave out.
 */
package se.calrelix.venus.box.action;

import org.openide.util.NbBundle;

import se.calrelix.venus.box.file.SieFileExtension;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.support.action.VenusAction;

public class ExportSie4iAction extends VenusAction {

    private final Organisation organisation;
    private final FinancialYear financialYear;

    public ExportSie4iAction() {
        this(null);
    }

    public ExportSie4iAction(Organisation organisation) {
        this(organisation, null);
    }

    public ExportSie4iAction(Organisation organisation, FinancialYear financialYear) {
        super(NbBundle.getMessage(ExportSie4iAction.class, "CTL_ExportSie4iAction"));
        this.organisation = organisation;
        this.financialYear = financialYear;
    }

    @Override
    public void performTask(Object... params) {
        // A new delegate is built on each run from the organisation and year fixed at
        // construction, and the params given here are ignored.
        new ExportOrganisationAction(organisation, financialYear).performTask(SieFileExtension.SIE4I);
    }

}
