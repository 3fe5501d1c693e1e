/*
 * Looks up one business event by the id given at construction and returns whatever the DAO's
 * findByPrimaryKey returns for it.
 */
package se.calrelix.venus.core.service.command.ledger;

import se.calrelix.venus.core.domain.ledger.BusinessEvent;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindBusinessEventByIdCommand extends AbstractServiceCommand<BusinessEvent> {

	private final Long id;

	public FindBusinessEventByIdCommand(Long id) {
		this.id = id;
	}

	@Override
	public BusinessEvent execute() {
		return getDaoFactory().getBusinessEventDao().findByPrimaryKey(id);
	}
}
