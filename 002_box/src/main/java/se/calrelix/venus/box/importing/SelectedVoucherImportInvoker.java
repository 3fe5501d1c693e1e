/*
 * Imports a single voucher from a selected XML node into a chosen voucher number series and saves
 * it at once on the calling thread. The session falls back to the one from HandlerFactory, and
 * start does nothing unless both a session and a series are present.
 */
package se.calrelix.venus.box.importing;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.box.node.VoucherNode;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

public class SelectedVoucherImportInvoker extends AbstractImportInvoker {

    private final VoucherNode voucherNode;
    private final VoucherNumberSeries series;
    private final Session session;
    /**
     * Replaces the number read from the XML before the voucher is saved.
     */
    private static final int NEW_VOUCHER_NUMBER = 0;

    public SelectedVoucherImportInvoker(VoucherNode node, Session session, VoucherNumberSeries series) {
        voucherNode = node;
        this.session = session==null? HandlerFactory.getSession() : session;
        if (this.session == null) {
            VenusDialog.showMessageDialog("Du måste aktivera en organisation att importera till.");
        }

        this.series = series;
    }

    @Override
    public void start() {
        if (mayImport()) {
            Voucher voucher = new VoucherImporter(voucherNode.getXmlNode()).getDomainObject();
            voucher.setNumber(NEW_VOUCHER_NUMBER);
            voucher.setVoucherNumberSeries(series);
            session.getVoucherService().save(voucher);
        }
    }

    @Override
    protected Void doInBackground() throws Exception {
        return null;
    }

    @Override
    public boolean mayImport() {
        return session != null && series != null;
    }
}
