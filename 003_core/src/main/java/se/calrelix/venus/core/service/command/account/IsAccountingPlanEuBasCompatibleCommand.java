/*
 * Treats a plan as compatible when its account 1910 exists and its name contains "kassa", compared
 * after lowercasing.
 */
package se.calrelix.venus.core.service.command.account;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class IsAccountingPlanEuBasCompatibleCommand extends AbstractServiceCommand<Boolean> {
        
    private final Long id;
    
    public IsAccountingPlanEuBasCompatibleCommand(final Long id) {
	this.id = id;
    }

    @Override
    public Boolean execute() {
	Account account = this.getDaoFactory().getAccountDao().findByNumberAndAccountingPlanId("1910", this.id);
	// If account 1910 is missing, the short-circuit && returns false instead of reading a name.
	return account != null && account.getName().toLowerCase().contains("kassa");
    }
}
