/*
 * Loads default tax accounts from an XML resource on the classpath and stores each one by running
 * SaveTaxAccountCommand as a subcommand.
 */
package se.calrelix.venus.core.service.command.taxaccount;

import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import se.calrelix.venus.core.domain.TaxAccount;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.exception.ServiceException;
import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlNode;

public class SetupDefaultTaxAccountsCommand extends AbstractServiceCommand<Void> {

    @Override
    public Void execute() {
        XmlNode vatAccounts;
        try {
            // The resource is read as UTF-8; the parsed root node holds the tax-account entries.
            vatAccounts = new DocumentToXmlNodeParser(new InputStreamReader(getClass().getResourceAsStream("/se/calrelix/venus/core/resource/tax-accounts.xml"), "UTF-8")).parse();
        } catch (UnsupportedEncodingException ex) {
            // Only an unsupported charset is caught here, rethrown as a ServiceException with the
            // cause attached.
            throw new ServiceException("XML-läsning kunde ej genomföras: " + ex.getLocalizedMessage(), ex);
        }
        for (XmlNode vatAccountNode : vatAccounts.getChildren("tax-account")) {
            // The label attribute fills the first TaxAccount argument and the accounts attribute
            // the second.
            TaxAccount taxAccount = new TaxAccount(vatAccountNode.getAttribute("label"), vatAccountNode.getAttribute("accounts"));
            executeSubcommand(new SaveTaxAccountCommand(taxAccount));
        }
        return null;
    }

}
