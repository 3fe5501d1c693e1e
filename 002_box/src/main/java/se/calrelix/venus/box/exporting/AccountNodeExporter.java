/*
 * Builds an ACCOUNT element from one Account: number and label always, the other attributes only
 * when they carry something.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.Account;
import se.digitman.lightxml.XmlNode;

/**
 * Writes one account as AccountImporter reads it back. Only balance accounts get an opening
 * balance.
 */
class AccountNodeExporter extends DefaultXmlNodeExporter {

	private final Account account;

	AccountNodeExporter(Account account) {
		this.account = account;
	}

	public XmlNode getXmlNode() {
		XmlNode result = BoxDocumentNode.ACCOUNT.createNode();
		result.addAttribute("number", account.getNumber());
		result.addAttribute("label", account.getName());
		// The previous-year number is written only when it differs, e.g. 1930 in both years writes
		// nothing.
		if (!account.getNumberLastYear().equals(account.getNumber()))
			result.addAttribute("number-previous-year", account.getNumberLastYear());
		if (account.isBalanceAccount())
			result.addAttribute("opening-balance", String.valueOf(account.getOpeningBalance()));
		if (account.isBlocked())
			result.addAttribute("blocked", "true");
		// Null and empty units both leave the attribute out.
		if (account.getUnit() != null && !account.getUnit().equals(""))
			result.addAttribute("unit", account.getUnit());
		return result;
	}

}
