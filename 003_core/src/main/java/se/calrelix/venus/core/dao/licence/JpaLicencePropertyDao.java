/*
 * JPA licence property DAO whose one lookup returns the global value for a property name as a
 * string.
 */
package se.calrelix.venus.core.dao.licence;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.licence.LicenceProperty;

public class JpaLicencePropertyDao 
extends JpaGenericDao<LicenceProperty, String>
implements LicencePropertyDao
{
	public JpaLicencePropertyDao(EntityManager em)
	{
		super(LicenceProperty.class, em);
	}

	@Override
	public String getGlobalLicencePropertyValue(String name)
	{
		try
		{
			return getManager().createNamedQuery("LicenceProperty.getGlobalValueByName").setParameter("name", name).getSingleResult().toString();
		} catch (Exception ex)
		{
			// Any exception from the query, such as no match or several matches, yields an empty
			// string.
			return "";
		}
	}
}
