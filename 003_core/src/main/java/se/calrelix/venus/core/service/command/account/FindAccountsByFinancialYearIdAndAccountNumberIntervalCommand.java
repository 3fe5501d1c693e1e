/*
 * Returns a financial year's accounts whose numbers lie between low and high, with their balances
 * filled in by Utilities.populateBalances.
 */
package se.calrelix.venus.core.service.command.account;

import java.util.List;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindAccountsByFinancialYearIdAndAccountNumberIntervalCommand extends AbstractServiceCommand<List<Account>> {

    private final Long id;
    private final String low;
    private final String high;
    
    public FindAccountsByFinancialYearIdAndAccountNumberIntervalCommand (Long id, String low, String high) {
	this.id = id;
	this.low = low;
	this.high = high;
    }
    
    @Override
    public List<Account> execute() {
	// An empty result passes through populateBalances untouched.
	return (new Utilities(getDaoFactory())).populateBalances(getDaoFactory().getAccountDao().findByFinancialYearIdAndAccountInterval(id, low, high));
    }

}
