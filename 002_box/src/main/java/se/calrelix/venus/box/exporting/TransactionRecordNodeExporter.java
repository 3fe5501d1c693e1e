/*
 * Turns one transaction record into a transaction node with no children, whose attributes hold the
 * row, the account number, the amount and the text.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.digitman.lightxml.XmlNode;

/**
 * Writes one transaction row as TransactionRecordImporter reads it back.
 */
class TransactionRecordNodeExporter extends DefaultXmlNodeExporter {

	private final TransactionRecord record;

	TransactionRecordNodeExporter(TransactionRecord record) {
		this.record = record;
	}

	public XmlNode getXmlNode() {
		XmlNode result = BoxDocumentNode.TRANSACTION.createNode();
		result.addAttribute("row", record.getRowNumber());
		// The record must have an account, and the row keeps only that account's number.
		result.addAttribute("account-number", record.getAccount().getNumber());
		// The amount goes through String.valueOf, and TransactionNode shows this text as the
		// balance.
		result.addAttribute("balance", String.valueOf(record.getAmount()));
		result.addAttribute("label", record.getText());
		return result;
	}

}
