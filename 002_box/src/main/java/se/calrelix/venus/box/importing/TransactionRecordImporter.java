/*
 * Turns one transaction XML element into a transaction record, reading its balance as the amount
 * and copying the row, label and account number only when they are present.
 */
package se.calrelix.venus.box.importing;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.digitman.lightxml.XmlNode;

class TransactionRecordImporter implements Importer<TransactionRecord> {

    private final XmlNode xmlNode;

    TransactionRecordImporter(XmlNode xmlNode) {
        this.xmlNode = xmlNode;

    }

    @Override
    public TransactionRecord getDomainObject() {
        TransactionRecord resultingTransactionRecord = new TransactionRecord();
        // A balance of "nu" yields null, which VoucherImporter takes as a row to skip.
        if (xmlNode.getAttribute("balance").equals("nu")) {
            return null;
        }
        resultingTransactionRecord.setAmount(Double.valueOf(xmlNode.getAttribute("balance")));
        if (xmlNode.hasAttribute("row")) {
            resultingTransactionRecord.setRowNumber(Integer.valueOf(xmlNode.getAttribute("row")));
        }
        if (xmlNode.hasAttribute("label")) {
            resultingTransactionRecord.setText(xmlNode.getAttribute("label"));
        }

        if (xmlNode.hasAttribute("account-number")) {
            // Only the account number is known here, so the account is created with an empty
            // second argument.
            resultingTransactionRecord.setAccount(new Account(xmlNode.getAttribute("account-number"), ""));
        }
        return resultingTransactionRecord;
    }
}
