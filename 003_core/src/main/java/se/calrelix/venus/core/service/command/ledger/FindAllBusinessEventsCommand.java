/*
 * Returns every business event that the business event DAO's findAll gives, with no filtering or
 * checks.
 */
package se.calrelix.venus.core.service.command.ledger;

import java.util.List;

import se.calrelix.venus.core.domain.ledger.BusinessEvent;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindAllBusinessEventsCommand extends AbstractServiceCommand<List<BusinessEvent>> {

	@Override
	public List<BusinessEvent> execute() {
		return getDaoFactory().getBusinessEventDao().findAll();
	}
}
