package se.calrelix.venus.core.dao.licence;

import java.util.List;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;

public interface LicenceKeyDao extends GenericDao<LicenceKey, String>
{
	/**
	 * 
	 * @param namePattern Can be with % in the beginning or end (or both), depending on how
	 * the caller wants to perform the search ("begins with...", "ends with...", "contains")
	 */
	public List<LicenceKey> findByCustomerNameLike(String namePattern);
	
	/**
	 * 
	 * @param customerIdPattern Can be with % in the beginning or end (or both), depending on how
	 * the caller wants to perform the search ("begins with...", "ends with...", "contains")
	 */
	public List<LicenceKey> findByCustomerIdLike(String customerIdPattern);
	
	/**
	 * 
	 * @param idPattern Can be with % in the beginning or end (or both), depending on how
	 * the caller wants to perform the search ("begins with...", "ends with...", "contains")
	 */
	public List<LicenceKey> findByIdLike(String idPattern);

	public LicenceKey findByHashSeed(Long hashSeed);

	public List<LicenceKey> findWithMonitoredOrderId();

	public List<LicenceKey> findBySubscriptionStatus(SubscriptionStatus subscriptionStatus);
}
