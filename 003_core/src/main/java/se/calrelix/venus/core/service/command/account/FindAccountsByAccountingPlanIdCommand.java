/*
 * Returns all accounts of the plan with the given id, enriched in place by
 * Utilities.populateBalances with debit and credit sums.
 */
package se.calrelix.venus.core.service.command.account;

import java.util.List;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindAccountsByAccountingPlanIdCommand extends AbstractServiceCommand<List<Account>> {

    private final Long id;
    
    public FindAccountsByAccountingPlanIdCommand (Long id) {
	this.id = id;
    }

    @Override
    public List<Account> execute() {
        return (new Utilities(getDaoFactory())).populateBalances(getDaoFactory().getAccountDao().findByAccountingPlanId(id));    
    }    
}
