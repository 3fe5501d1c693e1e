package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.digitman.lightxml.XmlNode;

/**
 * Writes a series with its vouchers. A substituted voucher has left its series and is written
 * inside the voucher that replaced it.
 */
class VoucherNumberSeriesNodeExporter extends DefaultXmlNodeExporter {

	private final VoucherNumberSeries series;

	VoucherNumberSeriesNodeExporter(VoucherNumberSeries series) {
		this.series = series;
	}

	public XmlNode getXmlNode() {
		XmlNode result = BoxDocumentNode.VOUCHER_NUMBER_SERIES.createNode();
		result.addAttribute("number", series.getLabel());
		result.addAttribute("label", series.getName());
		for (Voucher voucher : series.getVouchers())
			result.addChild(new VoucherNodeExporter(voucher).getXmlNode());
		return result;
	}

}
