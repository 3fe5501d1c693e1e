/*
 * Deletes a business event by loading it again by the id of the event passed in and deleting that
 * loaded instance, so only the id of the given object is used.
 */
package se.calrelix.venus.core.service.command.ledger;

import se.calrelix.venus.core.domain.ledger.BusinessEvent;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class DeleteBusinessEventCommand extends AbstractServiceCommand<Void> {

	private BusinessEvent businessEvent;

	public DeleteBusinessEventCommand(BusinessEvent businessEvent) {
		this.businessEvent = businessEvent;
	}

	@Override
	public Void execute() {
		businessEvent = getDaoFactory().getBusinessEventDao().findByPrimaryKey(businessEvent.getId());
		getDaoFactory().getBusinessEventDao().delete(businessEvent);
		return null;
	}
}
