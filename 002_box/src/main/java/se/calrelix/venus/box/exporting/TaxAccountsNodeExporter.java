/*
 * Builds the tax-accounts part of an export. Each call looks up the session of the organisation's
 * database and reads every stored tax account, then puts one child node per account under a new
 * container node. The result therefore shows the database as it is at the time of the call.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.TaxAccount;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.digitman.lightxml.XmlNode;

/**
 * Writes the organisation's tax accounts, one node each, as TaxAccountImporter reads them back.
 */
class TaxAccountsNodeExporter extends DefaultXmlNodeExporter {

	private final Organisation organisation;

	TaxAccountsNodeExporter(Organisation organisation) {
		this.organisation = organisation;
	}

	public XmlNode getXmlNode() {
		XmlNode result = BoxDocumentNode.TAX_ACCOUNTS.createNode();
		// With no stored tax accounts, the container node is returned without children.
		for (TaxAccount taxAccount : HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName()).getTaxAccountService().findAll()) {
			XmlNode taxAccountNode = BoxDocumentNode.TAX_ACCOUNT.createNode();
			taxAccountNode.addAttribute("name", taxAccount.getName());
			// TaxAccountNode shows this value after the name, separated by a dash.
			taxAccountNode.addAttribute("account-numbers", taxAccount.getAccountNumbers());
			result.addChild(taxAccountNode);
		}
		return result;
	}

}
