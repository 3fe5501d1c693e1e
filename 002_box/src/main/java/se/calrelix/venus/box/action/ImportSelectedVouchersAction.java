/*
 * Imports the voucher nodes the user selected into a voucher number series of the session's
 * current financial year. setup prepares shared state for the whole selection. It derives a source
 * series from the selected vouchers' XML, picks a destination series either automatically or
 * through a select dialog, and saves the source series if it was picked and is not yet present.
 * performTaskForEntity then starts one import invoker per voucher into destinationSeries, and done
 * reports completion. When destinationSeries stays null, both of them do nothing.
 */
package se.calrelix.venus.box.action;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.openide.awt.StatusDisplayer;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.box.importing.ImportInvoker;
import se.calrelix.venus.box.importing.SelectedVoucherImportInvoker;
import se.calrelix.venus.box.node.VoucherNode;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.support.action.MultipleInstanceAction;
import se.calrelix.venus.support.gui.dialog.SelectDialog;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.XmlNode;

public class ImportSelectedVouchersAction extends MultipleInstanceAction<VoucherNode> {

    /**
     * Target series shared by setup, performTaskForEntity and done; null means nothing is
     * imported.
     */
    private VoucherNumberSeries destinationSeries;
    private List<VoucherNumberSeries> availableSeries;
    /**
     * Set only in handleSeriesSelection, and true only when the select dialog ended with CANCEL.
     */
    private boolean selectionCancelled;

    public ImportSelectedVouchersAction() {
        super("Importera valda verifikationer", VoucherNode.class);
    }

    @Override
    protected void setup(Collection<VoucherNode> objects) {
        VoucherNumberSeries sourceSeries = extractSeriesFromSource(objects);
        // retrieve destination series
        availableSeries = HandlerFactory.getSession().getFinancialYear().getVoucherNumberSeriesList();
        if (availableSeries.isEmpty()) {
            handleEmptySeriesList(sourceSeries);
        } else {
            handleSeriesSelection(sourceSeries);
        }
        // return if no destination selected or the selection was cancelled
        if (destinationSeries == null) {
            // A non-empty list with no cancel falls back to the first series. For example, with
            // one available series and no source series, handleSeriesSelection takes its single
            // option, which is null, so that series becomes the destination.
            if (availableSeries.isEmpty() || selectionCancelled) {
                VenusDialog.showMessageDialog("Ingen serie vald för att importera till. Importen avbryts");
                // Returning here skips handleSeriesPersist and leaves destinationSeries null, so
                // no voucher is imported.
                return;
            } else {
                destinationSeries = availableSeries.get(0);
            }
        }
        handleSeriesPersist(sourceSeries);
    }

    /**
     * Builds a series from the parent element of the first voucher whose parent has a "number"
     * attribute, using its "label" or "" when that is absent. Returns null when no selected
     * voucher's parent has a number.
     */
    private VoucherNumberSeries extractSeriesFromSource(Collection<VoucherNode> objects) {
        VoucherNumberSeries result = null;
        for (VoucherNode node : objects) {
            if (result == null) {
                if (node.getXmlNode().getParent().hasAttribute("number")) {
                    XmlNode seriesNode = node.getXmlNode().getParent();
                    result = new VoucherNumberSeries(seriesNode.getAttribute("number"), seriesNode.hasAttribute("label") ? seriesNode.getAttribute("label") : "");
                    break;
                }
            }
        }
        return result;
    }

    /*
     * @see se.calrelix.venus.support.action.MultipleInstanceAction#performTaskForEntity(java.lang.Object)
     */
    @Override
    protected void performTaskForEntity(VoucherNode entity) {
        if (destinationSeries != null) {
            // Every voucher gets its own invoker, and all of them target the same session and
            // destination series.
            ImportInvoker invoker = new SelectedVoucherImportInvoker(entity, HandlerFactory.getSession(), destinationSeries);
            invoker.start();
        }
    }

    /**
     * With no existing series, the source series itself becomes the destination;
     * handleSeriesPersist saves it later, because its label matches itself. Without a source
     * series, the user is told to create a series first and the destination stays null.
     */
    private void handleEmptySeriesList(VoucherNumberSeries sourceSeries) {
        if (sourceSeries == null) {
            VenusDialog.showMessageDialog("Det finns ingen verifikationsnummerserie att importera till. Skapa en serie och försök igen.");
        } else {
            // create a new series with same name as source
            destinationSeries = sourceSeries;
        }
    }

    /**
     * Offers the year's series and adds the source series when no existing one has the same label.
     * The preselected item is either the label match or the added source. For example, existing A
     * and B with source C give A, B, C with C preselected. The dialog appears only when there are
     * two or more options.
     */
    private void handleSeriesSelection(VoucherNumberSeries sourceSeries) {
        List<Object> selectList = new ArrayList<Object>();
        selectList.addAll(availableSeries);
        Object selectedObject = null;
        if (sourceSeries != null) {
            for (Object obj : selectList) {
                if (((VoucherNumberSeries) obj).getLabel().equals(sourceSeries.getLabel())) {
                    selectedObject = obj;
                    break;
                }
            }
            if (selectedObject == null) {
                selectList.add(sourceSeries);
                selectedObject = sourceSeries;
            }
        }
        selectionCancelled = false;
        if (selectList.size() > 1) {
            SelectDialog dialog = VenusDialog.showSelectDialog("Välj serie att importera till", selectList, selectedObject);
            // Cancellation is recorded apart from the selected item, which is read in either case.
            selectionCancelled = VenusDialog.Result.CANCEL.equals(dialog.getResult());
            destinationSeries = (VoucherNumberSeries) dialog.getSelectedItem();
        } else {
            destinationSeries = (VoucherNumberSeries) selectedObject;
        }
    }

    /**
     * Saves the source series only when it was chosen as destination (same label) and no available
     * series has that label yet. The id returned by the service is stored on it, and it is added
     * to availableSeries.
     */
    private void handleSeriesPersist(VoucherNumberSeries sourceSeries) {
        // persist source series if applicable
        if (sourceSeries != null && destinationSeries != null && sourceSeries.getLabel().equals(destinationSeries.getLabel())) {
            if (!seriesExist(sourceSeries)) {
                sourceSeries.setFinancialYear(HandlerFactory.getSession().getFinancialYear());
                // persist series
                Long id = HandlerFactory.getSession().getFinancialYearService().save(sourceSeries);
                sourceSeries.setId(id);
                availableSeries.add(sourceSeries);
            }
        }
    }

    /**
     * Compares labels only; two series with the same label but different numbers count as the
     * same.
     */
    private boolean seriesExist(VoucherNumberSeries originalSeries) {
        for (VoucherNumberSeries series : availableSeries) {
            if (originalSeries.getLabel().equals(series.getLabel())) {
                return true;
            }
        }
        return false;
    }

    /*
     * @see se.calrelix.venus.support.action.MultipleInstanceAction#done()
     */
    @Override
    protected void done() {
        // The status line is set only when a destination was chosen.
        if (destinationSeries != null)
            StatusDisplayer.getDefault().setStatusText("Importen avslutad.");
    }

}
