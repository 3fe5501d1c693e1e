/*
 * Builds a voucher from a voucher XML element: its date, number, creation time, signature and
 * label, its transaction rows, and, recursively, any substituted voucher it replaces.
 * VoucherNumberSeriesImporter and both import invokers use it, and callers may overwrite the
 * number or series afterwards.
 */
package se.calrelix.venus.box.importing;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

class VoucherImporter implements Importer<Voucher> {

    private final XmlNode xmlNode;
    /**
     * Matches the 14-digit form that the check below accepts: four digits for the year and two
     * each for month, day, hour, minute and second.
     */
    private static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

    VoucherImporter(XmlNode xmlNode) {
        this.xmlNode = xmlNode;
    }

    @Override
    public Voucher getDomainObject() {
        Voucher resultingVoucher = new Voucher();
        Date voucherDate = new DateUtilities(xmlNode.getAttribute("voucher-date")).get();
        resultingVoucher.setDate(voucherDate);
        // Integer.valueOf throws NumberFormatException if the number attribute is not an integer.
        resultingVoucher.setNumber(Integer.valueOf(xmlNode.getAttribute("number")));

        /* Set as timestamp if present */
        Date createdTimestamp = null;
        // The digit check keeps other formats away from the parser, so they fall through to the
        // next fallback.
        if(xmlNode.hasAttribute("timestamp") && xmlNode.getAttribute("timestamp").matches("\\d{14}")) {
            try {
                createdTimestamp = TIMESTAMP_FORMAT.parse(xmlNode.getAttribute("timestamp"));
            }
            catch (ParseException pex) {
                // non-critical, the creation date falls back below
            }
        }

        /* Use timestamp if present, else use registration-date if present, else set voucher date as creation date */
        resultingVoucher.setCreated(
                createdTimestamp != null
                ? createdTimestamp
                : xmlNode.hasAttribute("registration-date")
                    ? new DateUtilities(xmlNode.getAttribute("registration-date")).get()
                    : voucherDate
        );

        if (xmlNode.hasAttribute("signature")) {
            resultingVoucher.setSignature(xmlNode.getAttribute("signature"));
        }
        if (xmlNode.hasAttribute("label")) {
            resultingVoucher.setText(xmlNode.getAttribute("label"));
        }

        // Each row points back to this voucher, and rows that the transaction importer returns as
        // null are left out.
        for (XmlNode transactionNode : xmlNode.getChildren("transaction")) {
            TransactionRecord transactionRecord = new TransactionRecordImporter(transactionNode).getDomainObject();
            if (transactionRecord != null) {
                transactionRecord.setVoucher(resultingVoucher);
                resultingVoucher.addTransactionRecord(transactionRecord);
            }
        }

        // The substituted voucher is imported by this same method, so a chain of nested
        // substituted-voucher elements is read to its end, with each link set in both directions.
        if (xmlNode.hasChildNamed("substituted-voucher")) {
            Voucher substitutedVoucher = new VoucherImporter(xmlNode.getChild("substituted-voucher")).getDomainObject();
            substitutedVoucher.setNewerVoucher(resultingVoucher);
            resultingVoucher.setSubstitutedVoucher(substitutedVoucher);
        }
        return resultingVoucher;
    }
}
