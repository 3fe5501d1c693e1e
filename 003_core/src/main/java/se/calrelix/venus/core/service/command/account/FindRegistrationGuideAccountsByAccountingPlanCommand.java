/*
 * Builds the ordered account list for a plan's registration guide from a numbered range and a
 * fixed set of special accounts. Numbers with no account are skipped, and no account is ever
 * created here.
 */
package se.calrelix.venus.core.service.command.account;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindRegistrationGuideAccountsByAccountingPlanCommand extends AbstractServiceCommand<List<Account>> {
    
    private final AccountingPlan plan;
    
    public FindRegistrationGuideAccountsByAccountingPlanCommand(AccountingPlan plan) {
	this.plan = plan;
    }

    @Override
    public List<Account> execute() {
	Utilities utilities = new Utilities(getDaoFactory());
	
	//Get the unblocked accounts 1910-1948
        ArrayList<Account> result = new ArrayList<>();
        
        // Starting at 10 keeps i at two digits, so the concatenation always gives a four-digit
        // number. With i = 9 it would give "199".
        for (int i=10; i < 49; i++) {
            Account account = utilities.findByNumberAndAccountingPlanAndBlockedStatus("19" + i, this.plan, false, false);
            if (account != null) {
                result.add(account);
            }
        }

        //Get the special accounts, blocked ones included
        String[] specialAccounts = {"2013", "2017", "2018", "2820", "2893", "2440", "1510"};
        for (String accountNumber : specialAccounts) {
            // includeBlocked is true and forceCreate false, so blocked special accounts are
            // returned but missing ones stay absent.
            Account account = utilities.findByNumberAndAccountingPlanAndBlockedStatus(accountNumber, this.plan, true, false);
            if (account != null) {
                result.add(account);
            }
        }
        
        return result;
    }
}
