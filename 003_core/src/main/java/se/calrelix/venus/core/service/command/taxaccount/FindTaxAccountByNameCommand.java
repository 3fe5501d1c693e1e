/*
 * Looks up a single tax account by the name given at construction, passing the name unchanged to
 * the tax account DAO and returning its result.
 */
package se.calrelix.venus.core.service.command.taxaccount;

import se.calrelix.venus.core.domain.TaxAccount;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindTaxAccountByNameCommand extends AbstractServiceCommand<TaxAccount> {

    private final String name;
    
    public FindTaxAccountByNameCommand(String name) {
        this.name = name;
    }
    
    @Override
    public TaxAccount execute() {
        return getDaoFactory().getTaxAccountDao().findByName(name);
    }

}
