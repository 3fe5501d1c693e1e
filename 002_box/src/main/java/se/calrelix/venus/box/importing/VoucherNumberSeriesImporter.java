/*
 * Builds a voucher number series from its XML element, taking the label from the number attribute
 * and the name from the label attribute. It then imports every voucher child with VoucherImporter
 * and adds each to the series.
 */
package se.calrelix.venus.box.importing;

import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.digitman.lightxml.XmlNode;

class VoucherNumberSeriesImporter implements Importer<VoucherNumberSeries> {

    private final XmlNode xmlNode;

    VoucherNumberSeriesImporter(XmlNode xmlNode) {
        this.xmlNode = xmlNode;
    }

    @Override
    public VoucherNumberSeries getDomainObject() {
        VoucherNumberSeries resultingVoucherNumberSeries = new VoucherNumberSeries();
        if (xmlNode.hasAttribute("number")) {
            resultingVoucherNumberSeries.setLabel(xmlNode.getAttribute("number"));
        }
        if (xmlNode.hasAttribute("label")) {
            resultingVoucherNumberSeries.setName(xmlNode.getAttribute("label"));
        }
        for (XmlNode voucherNode : xmlNode.getChildren("voucher")) {
            Voucher voucher = new VoucherImporter(voucherNode).getDomainObject();
            // Each voucher is linked to the series before it is added, so the voucher and the
            // series refer to each other.
            voucher.setVoucherNumberSeries(resultingVoucherNumberSeries);
            resultingVoucherNumberSeries.addVoucher(voucher);
        }
        return resultingVoucherNumberSeries;
    }
}
