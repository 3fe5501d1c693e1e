/*
 * Saves a business event once it has validated itself, and returns the id of the object the DAO's
 * save returns.
 */
package se.calrelix.venus.core.service.command.ledger;

import se.calrelix.venus.core.domain.ledger.BusinessEvent;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class SaveBusinessEventCommand extends AbstractServiceCommand<Long> {

	BusinessEvent businessEvent;

	public SaveBusinessEventCommand(BusinessEvent businessEvent) {
		this.businessEvent = businessEvent;
	}

	@Override
	public Long execute() {
		// Validation runs first, so the DAO is reached only if validate returns normally.
		businessEvent.validate();
		return getDaoFactory().getBusinessEventDao().save(businessEvent).getId();
	}

}
