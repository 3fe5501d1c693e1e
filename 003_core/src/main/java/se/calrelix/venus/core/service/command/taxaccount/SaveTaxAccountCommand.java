/*
 * Persists one tax account, updating it when it already has an id and saving it as new otherwise;
 * the id it carries after the DAO call is returned.
 */
package se.calrelix.venus.core.service.command.taxaccount;

import se.calrelix.venus.core.domain.TaxAccount;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class SaveTaxAccountCommand extends AbstractServiceCommand<Long> {

    private final TaxAccount taxAccount;
    
    public SaveTaxAccountCommand(TaxAccount taxAccount) {
        this.taxAccount = taxAccount;
    }
    
    @Override
    public Long execute() {
        if (taxAccount.getId() != null) {
            getDaoFactory().getTaxAccountDao().update(taxAccount);
        } else {
            getDaoFactory().getTaxAccountDao().save(taxAccount);
        }
        return taxAccount.getId();
    }

}
