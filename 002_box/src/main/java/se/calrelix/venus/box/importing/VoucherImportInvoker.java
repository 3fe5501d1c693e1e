package se.calrelix.venus.box.importing;

import java.util.Date;

import org.openide.awt.StatusDisplayer;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.box.BoxException;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.support.gui.ProgressViewer;
import se.calrelix.venus.support.gui.SimpleProgressViewer;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

/**
 * Imports one voucher into the series of the active financial year whose label is the number of
 * the voucher's series element; such a series is made when the year has none. The voucher gets
 * the next number of that series.
 */
public class VoucherImportInvoker extends AbstractImportInvoker {

    private static final int NEW_VOUCHER_NUMBER = 0;

    private final XmlNode xmlNode;
    private final Session session;
    private final FinancialYear financialYear;
    private final ProgressViewer transferToDatabaseProgressViewer = new SimpleProgressViewer("Importerar verifikation");

    public VoucherImportInvoker(XmlNode xmlNode) {
        this.xmlNode = xmlNode;
        session = HandlerFactory.getSessionHandler().getActiveSession();
        if (session == null) {
            VenusDialog.showMessageDialog("Du måste aktivera en organisation att importera till.");
        }
        financialYear = session == null ? null : session.getFinancialYear();
    }

    @Override
    public void start() {
        if (mayImport()) {
            transferToDatabaseProgressViewer.start();
            execute();
        } else if (session != null) {
            VenusDialog.showErrorDialog(new BoxException("Verifikationsdatumet ligger inte inom det räkenskapsår importen avser.", null));
        }
    }

    @Override
    protected Void doInBackground() throws Exception {
        Voucher voucher = new VoucherImporter(xmlNode).getDomainObject();
        voucher.setNumber(NEW_VOUCHER_NUMBER);
        voucher.setVoucherNumberSeries(getSeries());
        session.getVoucherService().save(voucher);
        return null;
    }

    /**
     * The year's series with the label of the series element, else a new series saved in the year.
     */
    private VoucherNumberSeries getSeries() {
        XmlNode seriesNode = xmlNode.getParent();
        for (VoucherNumberSeries series : financialYear.getVoucherNumberSeriesList()) {
            if (series.getLabel().equals(seriesNode.getAttribute("number"))) {
                return series;
            }
        }
        VoucherNumberSeries series = new VoucherNumberSeries(seriesNode.getAttribute("number"), seriesNode.hasAttribute("label") ? seriesNode.getAttribute("label") : "");
        series.setFinancialYear(financialYear);
        series.setId(session.getFinancialYearService().save(series));
        return series;
    }

    @Override
    protected void done() {
        transferToDatabaseProgressViewer.stop();
        if (!finishedWithoutError(this)) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("Importen avslutad.");
    }

    /**
     * @return true when an organisation is active and the voucher date lies within its year
     */
    @Override
    public boolean mayImport() {
        if (financialYear == null) {
            return false;
        }
        Date voucherDate = new DateUtilities(xmlNode.getAttribute("voucher-date")).get();
        return !voucherDate.before(financialYear.getStartDate()) && !voucherDate.after(financialYear.getStopDate());
    }
}
