/*
 * Exports one financial year as a year node. Its dates, status and preliminary tax become
 * attributes, and its accounting plan becomes an accounts child. A vouchers child holds one node
 * per voucher number series.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.box.utils.BoxStringUtilities;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

class FinancialYearNodeExporter extends DefaultXmlNodeExporter {

	private FinancialYear financialYear;

	FinancialYearNodeExporter(FinancialYear financialYear) {
		this.financialYear = financialYear;
	}

	public XmlNode getXmlNode() {
		XmlNode result = BoxDocumentNode.YEAR.createNode();
		result.addAttribute("begins", new DateUtilities(financialYear.getStartDate()).toString());
		result.addAttribute("ends", new DateUtilities(financialYear.getStopDate()).toString());
		// The status enum name is passed through BoxStringUtilities.toXmlString before it is used
		// as the attribute value.
		result.addAttribute("status", new BoxStringUtilities(financialYear.getStatus().name()).toXmlString());
		result.addAttribute("preliminary-tax", financialYear.getPreliminaryTax().toString());
		// Accounts.
		AccountListNodeExporter accounts = new AccountListNodeExporter(financialYear.getAccountingPlan(), BoxDocumentNode.ACCOUNTS.getNodeName());
		result.addChild(accounts.getXmlNode());
		// Vouchers.
		XmlNode vouchers = BoxDocumentNode.VOUCHERS.createNode();
		for (VoucherNumberSeries series : financialYear.getVoucherNumberSeriesList())
			vouchers.addChild(new VoucherNumberSeriesNodeExporter(series).getXmlNode());
		// An empty vouchers node is dropped, so a year with no number series has only the accounts
		// child. OrganisationNodeExporter keeps a year only if its node has any children.
		if (vouchers.getChildren().size() > 0)
			result.addChild(vouchers);
		return result;
	}

}
