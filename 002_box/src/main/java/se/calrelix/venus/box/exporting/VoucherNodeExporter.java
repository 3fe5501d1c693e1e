/*
 * Exports a voucher with its attributes and transaction rows. When the voucher substitutes an
 * earlier one, that earlier voucher is nested as a substituted-voucher child, built by the same
 * populateVoucher steps. A chain of substitutions therefore becomes nested nodes, one level per
 * earlier voucher.
 */
package se.calrelix.venus.box.exporting;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

class VoucherNodeExporter extends DefaultXmlNodeExporter {

	private Voucher voucher;

	private static final DateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

	VoucherNodeExporter(Voucher voucher) {
		this.voucher = voucher;
	}

	public XmlNode getXmlNode() {
		return populateVoucher(BoxDocumentNode.VOUCHER.createNode(), voucher);
	}

	private XmlNode getHistory(Voucher substitutingVoucher) {
		return populateVoucher(BoxDocumentNode.SUBSTITUTED_VOUCHER.createNode(), substitutingVoucher.getSubstitutedVoucher());
	}

	private XmlNode populateVoucher(XmlNode result, Voucher sourceVoucher) {
		result.addAttribute("number", sourceVoucher.getNumber());
		result.addAttribute("label", sourceVoucher.getText());
		// The voucher date may be missing.
		if (sourceVoucher.getDate() != null)
			result.addAttribute("voucher-date", new DateUtilities(sourceVoucher.getDate()).toString());
		if (sourceVoucher.getCreated() != null) {
			result.addAttribute("registration-date", new DateUtilities(sourceVoucher.getCreated()).toString());
			// The timestamp is the creation time as fourteen digits, year through seconds, with no
			// separators.
			result.addAttribute("timestamp", TIMESTAMP_FORMAT.format(sourceVoucher.getCreated()));
		}
		if (sourceVoucher.getSignature() != null)
			result.addAttribute("signature", sourceVoucher.getSignature());
		int row = 1;
		for (TransactionRecord record : sourceVoucher.getTransactionRecords()) {
			// Rows without a number are numbered from 1 on the record itself, which stays changed
			// after the export. The counter moves only when it is used, so rows numbered [none, 5,
			// none] become 1, 5, 2.
			if (record.getRowNumber() == null)
				record.setRowNumber(row++);
			result.addChild(new TransactionRecordNodeExporter(record).getXmlNode());
		}
		if (sourceVoucher.isSubstitute())
			result.addChild(getHistory(sourceVoucher));
		return result;
	}

}
