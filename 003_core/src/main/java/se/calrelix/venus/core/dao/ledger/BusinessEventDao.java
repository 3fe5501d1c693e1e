/*
 * Data access contract for business events, redeclaring the generic findAll so implementations
 * return BusinessEvent lists.
 */
package se.calrelix.venus.core.dao.ledger;

import java.util.List;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.ledger.BusinessEvent;

public interface BusinessEventDao extends GenericDao<BusinessEvent, Long>
{
	@Override
	public List<BusinessEvent> findAll();
}
