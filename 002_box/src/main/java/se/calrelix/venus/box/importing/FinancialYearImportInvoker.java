/*
 * Imports one financial year node into the active organisation. The year is either added next to
 * the existing years or replaces the existing year that has the same start date. The constructor
 * parses the year and loads the existing years once, taking the first and last entries as the
 * neighbours a new year must adjoin. start asks before replacing; doInBackground rechecks
 * mayImport and saves; done announces ADD or REPLACE and closes the preview window.
 */
package se.calrelix.venus.box.importing;

import java.util.Date;
import java.util.List;

import org.openide.awt.StatusDisplayer;
import org.openide.windows.WindowManager;

import se.calrelix.venus.base.session.FinancialYearEvent;
import se.calrelix.venus.base.session.FinancialYearOperation;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.box.BoxException;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.support.gui.ProgressViewer;
import se.calrelix.venus.support.gui.SimpleProgressViewer;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

public class FinancialYearImportInvoker extends AbstractImportInvoker {

    /**
     * Stays null when no session was active at construction.
     */
    private List<FinancialYear> existingYears = null;
    private FinancialYear financialYear;
    private FinancialYear firstYear = null;
    private FinancialYear lastYear = null;
    final ProgressViewer transferToDatabaseProgressViewer = new SimpleProgressViewer("Importerar räkenskapsår");

    public FinancialYearImportInvoker(XmlNode xmlNode) {
        financialYear = new FinancialYearImporter(xmlNode).getDomainObject();
        if (HandlerFactory.getSessionHandler().getActiveSession() != null){
            existingYears = HandlerFactory.getSessionHandler().getActiveSession().getFinancialYearService().findAll();
            if (!existingYears.isEmpty()) {
                // First and last are taken by their position in the list that findAll returns.
                firstYear = existingYears.get(0);
                lastYear = existingYears.get(existingYears.size() - 1);
            }
        }
    }

    public void start() {
        if (HandlerFactory.getSessionHandler().getActiveSession() == null) {
            VenusDialog.showMessageDialog("Du måste aktivera en organisation att importera till.");

        } else {
            // A year whose start date matches an existing one is imported only after a YES answer;
            // a new year goes ahead without the date checks here.
            if (!yearExistsBeforeImport() || VenusDialog.Result.YES.equals(VenusDialog.showYesNoDialog("<html>Räkenskapsåret finns redan.<br/>Vill du ersätta det med det importerade?</html>"))) {
                transferToDatabaseProgressViewer.start();
                execute();
            }
        }
    }

    @Override
    protected Void doInBackground() throws Exception {
        // start does not run the date checks. When mayImport is false, nothing is saved and done()
        // tells why.
        if (mayImport()){
            Session session = HandlerFactory.getSessionHandler().getActiveSession();
            Long id;
            if(yearExistsBeforeImport()) {
                id = session.getFinancialYearService().replace(financialYear);
            }
            else {
                id = session.getFinancialYearService().saveImported(financialYear);
            }
            // Reloads the stored year so the event fired in done carries the saved state.
            financialYear = session.getFinancialYearService().find(id);
        } else {
            throw new BoxException("Räkenskapsåret kan inte importeras. Det ansluter inte till de befintliga räkenskapsåren, eller dess datum stämmer inte.", null);
        }
        return null;
    }

    @Override
    protected void done() {
        transferToDatabaseProgressViewer.stop();
        if (!finishedWithoutError(this)) {
            return;
        }
        // existingYears was loaded before the save, so this still reports REPLACE for a year that
        // existed before the import and ADD for a new one.
        FinancialYearOperation operation = (yearExistsBeforeImport() ? FinancialYearOperation.REPLACE : FinancialYearOperation.ADD);
        HandlerFactory.getSessionHandler().fireFinancialYearChange(new FinancialYearEvent(financialYear, operation));
        StatusDisplayer.getDefault().setStatusText("Importen av räkenskapsåret avslutad.");

        WindowManager.getDefault().findTopComponent("BoxPreviewTopComponent").close();
    }

    public boolean mayImport(){

        // Replacing an existing year skips the date checks. A new year must adjoin the existing
        // ones, start before it stops and stay within the month limit.
        return HandlerFactory.getSessionHandler().getActiveSession() != null &&
                HandlerFactory.getSessionHandler().getActiveSession().getOrganisation() != null &&
                (yearExistsBeforeImport() || (isAdjacentDates() && isStartBeforeStop() && isWithinMaxLimit()));
    }

    public boolean isStartBeforeStop(){
        return financialYear.getStartDate().before(financialYear.getStopDate());
    }

    public boolean isWithinMaxLimit() {

        // The month limit applies only when there are no existing years, or when the new year goes
        // directly before a first year that is not broken. A year appended after the last existing
        // one passes without the check.
        if (existingYears == null || existingYears.isEmpty() || (!firstYearIsBroken() && isAdjacentDates() &&
                financialYear.getStopDate().before(firstYear.getStartDate()))){
            // after is strict, so the stop date must fall before the start plus
            // MAXIMUM_NUMBER_OF_MONTHS, not on that day.
            return new DateUtilities(financialYear.getStartDate()).addMonths(FinancialYear.MAXIMUM_NUMBER_OF_MONTHS).after(financialYear.getStopDate());
        }
        return true;
    }

    public boolean isWithinDateLimit() {
        // Adds a second bound to the month limit: the stop date must lie before the same day one
        // year after the start.
        return isWithinMaxLimit()
                        && isStartBeforeStop() &&
                        new DateUtilities(financialYear.getStartDate()).addYears(1).after(financialYear.getStopDate()
                );

    }

    private FinancialYear getExistingYearBeforeImport() {
        for (FinancialYear existingYear : existingYears) {
            // Matches on the start date only, so a year with the same start and a different stop
            // date still counts as existing.
            if (existingYear.getStartDate().equals(financialYear.getStartDate())) {
                return existingYear;
            }
        }
        return null;
    }

    public boolean yearExistsBeforeImport() {
        return getExistingYearBeforeImport() != null;
    }

    private boolean firstYearIsBroken() {
        return firstYear != null && yearIsBroken(firstYear.getStartDate(), firstYear.getStopDate());
    }

    public boolean yearIsBroken(Date startDate, Date stopDate) {
        // A year is unbroken when its stop date plus one day equals its start date plus one year.
        // For example, a year that starts on the first of a month and ends on the last day of the
        // previous month, one year later, is unbroken. The comparison uses DateUtilities.equals.
        return ! new DateUtilities(startDate).addYears(1).equals(new DateUtilities(stopDate).addDays(1));
    }

    public boolean isAdjacentDates() {
        // The new year is adjacent when it ends the day before the first existing year starts, or
        // starts the day after the last one stops. Replacing an existing year, or having no
        // existing years, also counts as adjacent.
        return yearExistsBeforeImport() || existingYears == null || existingYears.isEmpty() ||
                new DateUtilities(financialYear.getStopDate()).addDays(1).get().equals(firstYear.getStartDate()) ||
                new DateUtilities(lastYear.getStopDate()).addDays(1).get().equals(financialYear.getStartDate());
    }
}
