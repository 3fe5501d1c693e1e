/*
 * Returns every account of the given financial year, with its balances filled in by
 * Utilities.populateBalances.
 */
package se.calrelix.venus.core.service.command.account;

import java.util.List;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindAccountsByFinancialYearIdCommand extends AbstractServiceCommand<List<Account>> {

    private final Long id;
    
    public FindAccountsByFinancialYearIdCommand (Long id) {
	this.id = id;
    }

    @Override
    public List<Account> execute() {
        return (new Utilities(this.getDaoFactory())).populateBalances(getDaoFactory().getAccountDao().findByFinancialYearId(id));
    }
}
