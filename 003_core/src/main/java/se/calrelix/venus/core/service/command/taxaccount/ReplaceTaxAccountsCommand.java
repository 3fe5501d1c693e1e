/*
 * Replaces the whole set of stored tax accounts with the given list: every existing account is
 * removed first, then each new one is saved in list order.
 */
package se.calrelix.venus.core.service.command.taxaccount;

import java.util.List;

import se.calrelix.venus.core.domain.TaxAccount;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class ReplaceTaxAccountsCommand extends AbstractServiceCommand<Void> {

    private final List<TaxAccount> newAccounts;
    
    public ReplaceTaxAccountsCommand(List<TaxAccount> newAccounts) {
        this.newAccounts = newAccounts;
    }
    
    @Override
    public Void execute() {
        // Removing before saving is what makes this a replacement; with an empty list no accounts
        // remain.
        getDaoFactory().getTaxAccountDao().removeAll();
        for (TaxAccount taxAccount : newAccounts) {
            getDaoFactory().getTaxAccountDao().save(taxAccount);
        }
        return null;
    }

}
