package se.calrelix.venus.core.service.command.taxaccount;

import java.util.HashMap;
import java.util.Map;

import se.calrelix.venus.core.domain.TaxAccount;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Maps each tax account's name to its account numbers. Empty when none are set up.
 */
public class GetAllTaxAccountsAsMapCommand extends AbstractServiceCommand<Map<String, String>> {

    @Override
    public Map<String, String> execute() {
        Map<String, String> result = new HashMap<String, String>();
        for (TaxAccount taxAccount : getDaoFactory().getTaxAccountDao().findAll()) {
            result.put(taxAccount.getName(), taxAccount.getAccountNumbers());
        }
        return result;
    }

}
