/*
 * Reports whether an account may be deleted. It is true exactly when no transaction records
 * reference the account, the same test DeleteAccountCommand applies.
 */
package se.calrelix.venus.core.service.command.account;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class IsAccountRemovableCommand extends AbstractServiceCommand<Boolean> {
    
    private final Account account;
    
    public IsAccountRemovableCommand(final Account account) {
	this.account = account;
    }

    @Override
    public Boolean execute() {
	Account attachedAccount = this.getDaoFactory().getAccountDao().findByPrimaryKey(account.getId());
	return this.getDaoFactory().getTransactionRecordDao().findByAccount(attachedAccount).isEmpty();
    }
}
