/*
 * Imports one voucher number series element from XML into the active organisation's financial
 * year. It either imports the whole series, which may replace an existing one with the same label,
 * or appends its vouchers to a series the user picks. The constructor gathers the session, the
 * year's series and the range of voucher dates. start asks the needed questions, checks mayImport,
 * opens a progress viewer and calls execute, after which doInBackground builds and saves the
 * series and done stops the viewer and closes the preview. The fields series, append and
 * transferToDatabaseProgressViewer are set in start and read by doInBackground and done.
 */
package se.calrelix.venus.box.importing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.openide.awt.StatusDisplayer;
import org.openide.windows.WindowManager;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.box.BoxException;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.support.gui.ProgressViewer;
import se.calrelix.venus.support.gui.SimpleProgressViewer;
import se.calrelix.venus.support.gui.dialog.SelectDialog;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

public class VoucherNumberSeriesImportInvoker extends AbstractImportInvoker {

    /**
     * Target series: in append mode the one picked in start, otherwise the series built in
     * doInBackground. It receives the saved id at the end.
     */
    private VoucherNumberSeries series;
    /**
     * Earliest and latest voucher dates in the XML, filled by setupDates and checked against the
     * financial year by checkVoucherDates.
     */
    private Date firstVoucherDateToImport = null;
    private Date lastVoucherDateToImport = null;
    /**
     * True when the inherited property "append" is set. start can turn it false when the year has
     * no series and the user chooses to import the whole series.
     */
    private boolean append;
    /**
     * Stays true unless the user answers no to one of the questions in start.
     */
    private boolean performImport = true;
    private final Session session;
    /**
     * Existing series whose label equals the XML number attribute, found lazily by
     * getSeriesToReplace.
     */
    private VoucherNumberSeries seriesToReplace = null;
    private final List<VoucherNumberSeries> seriesList;
    private ProgressViewer transferToDatabaseProgressViewer;
    private final XmlNode xmlNode;

    public VoucherNumberSeriesImportInvoker(XmlNode xmlNode) {
        this.xmlNode = xmlNode;
        session = HandlerFactory.getSessionHandler().getActiveSession();
        if (session == null) {
            VenusDialog.showMessageDialog("Du måste aktivera en organisation att importera till.");
        }
        // Without a session an empty list is used, so getSeriesToReplace and the branches in start
        // run without a null check.
        seriesList = session==null? Collections.EMPTY_LIST : session.getFinancialYear().getVoucherNumberSeriesList();
        // The dates must be known before mayImport, which start calls.
        setupDates();
        append = getProperty("append") != null;

    }

    @Override
    public void start() {
        // Only two of the four cases ask a question: replacing an existing series, and appending
        // to a series that does not exist yet. A fresh import and an append to an existing series
        // go ahead without asking.
        if (seriesExists()) {
            if (append == false) {
                performImport = VenusDialog.Result.YES.equals(VenusDialog.showYesNoDialog("Vill du ersätta befintlig serie med den importerade?"));
            }
        } else {
            if (append) {
                performImport = VenusDialog.Result.YES.equals(VenusDialog.showYesNoDialog("Serien finns inte sedan tidigare. Vill du importera den?"));
            }
        }
        if (performImport && mayImport()) {
            if (append) {
                // A YES here turns append off, so the whole series is imported as new. A NO keeps
                // append on with no series chosen, which ends in the exception below.
                if (seriesList.isEmpty()) {
                    append = !VenusDialog.Result.YES.equals(VenusDialog.showYesNoDialog("<html>Räkenskapsåret du vill importera till saknar verifikationsnummerserier.<br/>Vill du importera hela serien?"));
                } else if (seriesList.size() == 1) {
                    series = seriesList.get(0);
                } else {
                    List<Object> selectList = new ArrayList<Object>();
                    selectList.addAll(seriesList);
                    SelectDialog dialog = VenusDialog.showSelectDialog("Välj verifikationsnummerserie att lägga till verifikationerna i", selectList, selectList.get(0));
                    // Cancelling leaves series null, which the check below turns into a
                    // BoxException.
                    if (VenusDialog.Result.OK.equals(dialog.getResult())) {
                        series = (VoucherNumberSeries) dialog.getSelectedItem();
                    }
                }
                if (series == null && append == true) {
                    throw new BoxException("Serie att lägga verifikationer till saknas.", null);
                }
                // The viewer is created before execute, so done always has one to stop.
                transferToDatabaseProgressViewer = new SimpleProgressViewer(append ? "Importerar verifikationer" : "Importerar verifikationsnummerserie");
                transferToDatabaseProgressViewer.start();
                execute();
            } else {
                // The message speaks of replacing only when the matched series still has vouchers
                // stored for the active financial year.
                String importMessage = (getSeriesToReplace() != null && !session.getVoucherService().getVouchers(session.getFinancialYear().getId(), getSeriesToReplace().getLabel()).isEmpty()) ? "Importerar ersättande verifikationsnummerserie" : "Importerar verifikationsnummerserie";
                transferToDatabaseProgressViewer = new SimpleProgressViewer(importMessage);
                transferToDatabaseProgressViewer.start();
                execute();
            }
        } else {
            // Tells a declined import apart from one whose voucher dates fall outside the
            // financial year. Without an organisation the constructor has told the user already.
            if (mayImport()) {
                VenusDialog.showMessageDialog("Importen avbryts");
                return;
            } else if (session != null) {
                VenusDialog.showErrorDialog(new BoxException("Verifikationsdatumen ligger inte inom det räkenskapsår importen avser.", null));
            }
        }
    }

    @Override
    protected Void doInBackground() throws Exception {
        // Appended vouchers keep the numbers read from the XML and are only attached to the chosen
        // series.
        if (append && series != null) {
            for (XmlNode voucherNode : xmlNode.getChildren("voucher")) {
                Voucher voucher = new VoucherImporter(voucherNode).getDomainObject();
                voucher.setVoucherNumberSeries(series);
                series.addVoucher(voucher);
            }
        } else {
            // A new series is built from the XML, and in replace mode the existing series is then
            // deleted, so a series that cannot be read leaves the existing one in place.
            series = new VoucherNumberSeriesImporter(xmlNode).getDomainObject();
            if (getSeriesToReplace() != null) {
                session.getFinancialYearService().deleteVoucherNumberSeries(getSeriesToReplace().getId());
            }
            series.setFinancialYear(session.getFinancialYear());
        }
        // Both modes end here: the whole series is saved through the financial year service and
        // the returned id is written back onto the object.
        Long id = session.getFinancialYearService().save(series);
        series.setId(id);
        return null;
    }

    @Override
    protected void done() {
        // The viewer is stopped before the error check, so it closes even when the import failed.
        transferToDatabaseProgressViewer.stop();
        if (!finishedWithoutError(this)) {
            return;
        }
        // The preview window is closed and the status line updated only after a successful import.
        WindowManager.getDefault().findTopComponent("BoxPreviewTopComponent")
                        .close();
        StatusDisplayer.getDefault().setStatusText("Importen avslutad.");
    }

    @Override
    public boolean mayImport() {
        // Requires an active organisation, a non-blank number attribute and all voucher dates
        // within the financial year.
        return session != null && xmlNode.hasAttribute("number") && !xmlNode.getAttribute("number").trim().equals("") && checkVoucherDates();
    }


    private void setupDates() {
        // The dates are computed once; later calls keep the first result. A series without
        // vouchers leaves them null.
        if (firstVoucherDateToImport == null) {
            List<Date> voucherDates = new ArrayList<>();
            for (XmlNode node : xmlNode.getChildren("voucher")) {
                voucherDates.add(new DateUtilities(node.getAttribute("voucher-date")).get());
            }
            // Sorting puts the earliest date first and the latest last, whatever order the
            // vouchers have in the XML.
            Collections.sort(voucherDates);
            if (!voucherDates.isEmpty()) {
                firstVoucherDateToImport = voucherDates.get(0);
                lastVoucherDateToImport = voucherDates.get(voucherDates.size() - 1);
            }
        }
    }

    private boolean checkVoucherDates() {
        // Both bounds are inclusive. A voucher dated exactly on the start or stop date is
        // accepted, and a series without vouchers has no dates to check.
        return firstVoucherDateToImport == null || ((firstVoucherDateToImport.after(session.getFinancialYear().getStartDate()) || firstVoucherDateToImport.equals(session.getFinancialYear().getStartDate()))
                        && (lastVoucherDateToImport.before(session.getFinancialYear().getStopDate()) || lastVoucherDateToImport.equals(session.getFinancialYear().getStopDate())));
    }

    /**
     * A series exists when one in the year's list has a label equal to the XML number attribute.
     */
    private boolean seriesExists() {
        return getSeriesToReplace() != null;
    }

    /**
     * The result is cached only once it is found, so with no match each call searches the list
     * again. If several series share the label, the last one in the list wins.
     */
    private VoucherNumberSeries getSeriesToReplace() {
        if (seriesToReplace == null) {
            for (VoucherNumberSeries existingSeries : seriesList) {
                if (existingSeries.getLabel().equals(xmlNode.getAttribute("number"))) {
                    seriesToReplace = existingSeries;
                }
            }
        }
        return seriesToReplace;
    }
}
