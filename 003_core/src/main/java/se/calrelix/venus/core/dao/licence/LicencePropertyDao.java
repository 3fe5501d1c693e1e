/*
 * Licence property contract, keyed by String, adding a lookup of a global value by name.
 */
package se.calrelix.venus.core.dao.licence;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.licence.LicenceProperty;

public interface LicencePropertyDao extends GenericDao<LicenceProperty, String>
{
	public String getGlobalLicencePropertyValue(String propertyName);
}
