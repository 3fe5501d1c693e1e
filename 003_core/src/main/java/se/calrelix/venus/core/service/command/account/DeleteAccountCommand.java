/*
 * Deletes an account through the DAO layer, but only when it has an id and no transaction records
 * refer to it. An account without an id is skipped and nothing happens.
 */
package se.calrelix.venus.core.service.command.account;

import java.util.List;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.exception.ServiceException;

public class DeleteAccountCommand extends AbstractServiceCommand<Void> {
    
    private final Account account;
    
    public DeleteAccountCommand(final Account account) {
	this.account = account;
    }

    @Override
    public Void execute() {
	if (account.getId() != null) {
	    // The account is reloaded by id, so both the record lookup and the plan's account list
	    // work on the DAO's instance.
	    Account attachedAccount = this.getDaoFactory().getAccountDao().findByPrimaryKey(account.getId());
	    List<TransactionRecord> associatedRecords = this.getDaoFactory().getTransactionRecordDao().findByAccount(attachedAccount);
	    if (!associatedRecords.isEmpty()) {
		// Any referencing record aborts the command before anything is removed.
		throw new ServiceException("Det är inte tillåtet att radera konton som används", null);
	    }
	    // The plan cascades to its accounts, so the account leaves the plan's list first, or the
	    // flush would keep it.
	    attachedAccount.getAccountingPlan().getAccounts().remove(attachedAccount);
	    this.getDaoFactory().getAccountDao().delete(attachedAccount);
	}	
	return null;
    }
}
