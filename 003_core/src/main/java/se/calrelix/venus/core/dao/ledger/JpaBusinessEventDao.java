/*
 * JPA business event DAO whose findAll runs the named query BusinessEvent.findAll rather than the
 * generic base version.
 */
package se.calrelix.venus.core.dao.ledger;

import java.util.List;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.ledger.AbstractBusinessEvent;
import se.calrelix.venus.core.domain.ledger.BusinessEvent;

public class JpaBusinessEventDao 
extends JpaGenericDao<BusinessEvent, Long>
implements BusinessEventDao
{
	public JpaBusinessEventDao(EntityManager em)
	{
		// Generic operations target the abstract base entity class.
		super(AbstractBusinessEvent.class, em);
	}

	@Override
	public List<BusinessEvent> findAll()
	{
		return getManager().createNamedQuery("BusinessEvent.findAll").getResultList();
	}

}
