/*
 * Finds an account by number within a plan through Utilities, with forceCreate setting both lookup
 * flags.
 */
package se.calrelix.venus.core.service.command.account;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindAccountByNumberAndAccountingPlanCommand extends AbstractServiceCommand<Account> {

    private final String number;
    private final AccountingPlan accountingPlan;
    private final boolean forceCreate;
    
    public FindAccountByNumberAndAccountingPlanCommand (String number, AccountingPlan accountingPlan, boolean forceCreate) {
	this.number = number;
	this.accountingPlan = accountingPlan;
	this.forceCreate = forceCreate;
    }
    
    @Override
    public Account execute() {
	// When forceCreate is true, blocked accounts count and a missing number is saved with an empty
	// name. When false, only unblocked accounts match and the result may be null.
	return (new Utilities(getDaoFactory())).findByNumberAndAccountingPlanAndBlockedStatus(number, accountingPlan, forceCreate, forceCreate);		
    }
}
