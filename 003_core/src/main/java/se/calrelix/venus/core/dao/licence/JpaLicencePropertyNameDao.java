/*
 * JPA DAO for licence property names, keyed by String, whose findAll runs the named query
 * LicencePropertyName.findAll instead of the generic base version.
 */
package se.calrelix.venus.core.dao.licence;

import java.util.List;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.licence.LicencePropertyName;

public class JpaLicencePropertyNameDao 
extends JpaGenericDao<LicencePropertyName, String>
implements LicencePropertyNameDao
{
	public JpaLicencePropertyNameDao(EntityManager em)
	{
		super(LicencePropertyName.class, em);
	}

	@Override
	public List<LicencePropertyName> findAll()
	{
		return getManager().createNamedQuery("LicencePropertyName.findAll").getResultList();
	}
}
