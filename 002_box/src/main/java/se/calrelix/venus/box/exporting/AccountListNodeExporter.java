/*
 * Builds an XML node, named by the caller's tag, that lists the accounts of an accounting plan
 * together with their SRU codes. AccountNodeExporter turns each account into a node. The provider,
 * fixed to the INK2 tax return form, supplies the codes that are appended to that node as SRU
 * children.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.resource.taxreturnform.TaxReturnFormProvider;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlNode;

class AccountListNodeExporter extends DefaultXmlNodeExporter {

    private AccountingPlan accountingPlan;
    private String tagName;
    
    private static final String DEFAULT_TAX_RETURN_FORM = "INK2";
    
    /**
     * Created once per exporter and reused for every account.
     */
    private TaxReturnFormProvider provider = new TaxReturnFormProvider(DEFAULT_TAX_RETURN_FORM);

    AccountListNodeExporter(AccountingPlan accountingPlan, String tagName) {
        this.accountingPlan = accountingPlan;
        this.tagName = tagName;
    }

    @Override
    public XmlNode getXmlNode() {

        XmlNode result = NodeFactory.createNode(tagName);

        // Accounting plan type defaults to EUBAS97 when none is set.
        
        String type = accountingPlan.getType() == null ? "EUBAS97" : accountingPlan.getType();
        result.addAttribute("accounting-plan-type", type);
        
        for (Account account : accountingPlan.getAccounts()) {

            XmlNode accountNode = new AccountNodeExporter(account).getXmlNode();
            // An account whose exporter returns null is left out entirely and gets no SRU
            // children.
            if (accountNode != null) {

                // Each code becomes its own SRU child, added after the children the account
                // exporter made; an account with no codes gets none.
                for (String code : provider.getCodes(account)) {
                    XmlNode sru = BoxDocumentNode.SRU.createNode();
                    sru.addText(code);
                    accountNode.addChild(sru);
                }
                result.addChild(accountNode);
            }
        }
        return result;
    }
}
