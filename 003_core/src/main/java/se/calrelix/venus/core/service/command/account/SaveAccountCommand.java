/*
 * Persists an account and returns its id. An account without an id goes through save, and one with
 * an id goes through update.
 */
package se.calrelix.venus.core.service.command.account;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class SaveAccountCommand extends AbstractServiceCommand<Long> {
    
    private final Account account;
    
    public SaveAccountCommand(final Account account) {
	this.account = account;
    }

    @Override
    public Long execute() {
	return account.getId() == null ? this.getDaoFactory().getAccountDao().save(account).getId() : this.getDaoFactory().getAccountDao().update(account).getId();
    }
}
