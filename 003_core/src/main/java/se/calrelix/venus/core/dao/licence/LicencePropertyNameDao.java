/*
 * Licence property name contract, keyed by String, redeclaring findAll so it returns
 * LicencePropertyName lists.
 */
package se.calrelix.venus.core.dao.licence;

import java.util.List;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.licence.LicencePropertyName;

public interface LicencePropertyNameDao extends GenericDao<LicencePropertyName, String>
{
	@Override
	public List<LicencePropertyName> findAll();
}
