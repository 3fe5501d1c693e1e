/*
 * JPA organisation DAO with named queries listing all organisations, finding one by database name
 * and listing those with a given name.
 */
package se.calrelix.venus.core.dao.meta;

import java.util.List;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.meta.Organisation;

public class JpaOrganisationDao 
extends JpaGenericDao<Organisation, Long>
implements OrganisationDao
{
	public JpaOrganisationDao(EntityManager em)
	{
		super(Organisation.class, em);
	}

	@Override
	public List<Organisation> findAll()
	{
		return getManager().createNamedQuery("Organisation.findAll").getResultList();
	}

	@Override
	public Organisation findByFingerprint(String fingerprint)
	{
		// The fingerprint is matched against the organisation's database name; getSingleResult
		// throws when none or more than one match.
		return (Organisation) getManager().createNamedQuery("Organisation.findByDatabaseName").setParameter("databaseName", fingerprint).getSingleResult();
	}

	@Override
	public List<Organisation> findByName(String name)
	{
		return getManager().createNamedQuery("Organisation.findByName").setParameter("name", name).getResultList();
	}
}
