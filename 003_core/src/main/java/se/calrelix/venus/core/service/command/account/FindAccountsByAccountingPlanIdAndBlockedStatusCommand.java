/*
 * Loads a plan's accounts filtered by blocked status and fills in their debit, credit and
 * carried-over balances through Utilities.populateBalances.
 */
package se.calrelix.venus.core.service.command.account;

import java.util.List;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindAccountsByAccountingPlanIdAndBlockedStatusCommand extends AbstractServiceCommand<List<Account>> {

    private final Long id;
    private final Boolean status;
    
    public FindAccountsByAccountingPlanIdAndBlockedStatusCommand (Long id, Boolean status) {
	this.id = id;
	this.status = status;
    }
    
    @Override
    public List<Account> execute() {
	// The list returned by the DAO is enriched in place and returned as is.
	return (new Utilities(getDaoFactory())).populateBalances(getDaoFactory().getAccountDao().findByAccountingPlanIdAndBlockedStatus(id, status));
    }    
}
