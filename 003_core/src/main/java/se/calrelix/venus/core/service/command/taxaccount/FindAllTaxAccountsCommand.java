/*
 * Returns every stored tax account as the list the tax account DAO's findAll produces, with no
 * filtering or ordering of its own.
 */
package se.calrelix.venus.core.service.command.taxaccount;

import java.util.List;

import se.calrelix.venus.core.domain.TaxAccount;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindAllTaxAccountsCommand extends AbstractServiceCommand<List<TaxAccount>> {
    
    @Override
    public List<TaxAccount> execute() {
        return getDaoFactory().getTaxAccountDao().findAll();
    }

}
