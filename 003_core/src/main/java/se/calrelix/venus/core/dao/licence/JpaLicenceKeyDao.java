/*
 * JPA licence key DAO, keyed by String, where each finder binds its argument to a named query.
 * Pattern finders pass the argument on unchanged, so wildcards must already be in it, e.g. "ab%"
 * to find values beginning with ab.
 */
package se.calrelix.venus.core.dao.licence;

import java.util.List;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;

public class JpaLicenceKeyDao 
extends JpaGenericDao<LicenceKey, String>
implements LicenceKeyDao
{
	public JpaLicenceKeyDao(EntityManager em)
	{
		super(LicenceKey.class, em);
	}

	@Override
	public List<LicenceKey> findAll()
	{
		return getManager().createNamedQuery("LicenceKey.findAll").getResultList();
	}

	@Override
	public List<LicenceKey> findByCustomerNameLike(String namePattern)
	{
		return getManager().createNamedQuery("LicenceKey.findByCustomerName").setParameter("customerName", namePattern).getResultList();
	}

	@Override
	public List<LicenceKey> findByCustomerIdLike(String customerIdPattern)
	{
		return getManager().createNamedQuery("LicenceKey.findByCustomerId").setParameter("customerId", customerIdPattern).getResultList();
	}

	@Override
	public List<LicenceKey> findByIdLike(String idPattern)
	{
		// The argument is a pattern here too, like in the other Like finders, though the query
		// name says findById.
		return getManager().createNamedQuery("LicenceKey.findById").setParameter("id", idPattern).getResultList();
	}

	@Override
	public LicenceKey findByHashSeed(Long hashSeed)
	{
		// Exactly one key must match the hash seed; getSingleResult throws otherwise.
		return (LicenceKey) getManager().createNamedQuery("LicenceKey.findByHashSeed").setParameter("hashSeed", hashSeed).getSingleResult();
	}

	@Override
	public List<LicenceKey> findWithMonitoredOrderId()
	{
		// Takes no parameters; which keys count as monitored is decided entirely by the named
		// query.
		return getManager().createNamedQuery("LicenceKey.findWithMonitoredOrderId").getResultList();
	}

	@Override
	public List<LicenceKey> findBySubscriptionStatus(SubscriptionStatus subscriptionStatus)
	{
		return getManager().createNamedQuery("LicenceKey.findBySubscriptionStatus").setParameter("subscriptionStatus", subscriptionStatus).getResultList();
	}
}
