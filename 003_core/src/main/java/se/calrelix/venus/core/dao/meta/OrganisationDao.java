package se.calrelix.venus.core.dao.meta;

import java.util.List;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.meta.Organisation;

public interface OrganisationDao extends GenericDao<Organisation, Long>
{
	@Override
	public List<Organisation> findAll();

	/**
	 * Looks up the Organisation whose database name equals this fingerprint.
	 */
	public Organisation findByFingerprint(String fingerprint);

	
	public List<Organisation> findByName(String name);
}
