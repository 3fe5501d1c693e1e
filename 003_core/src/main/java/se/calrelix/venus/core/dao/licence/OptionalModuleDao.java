/*
 * Optional module contract that only inherits the generic operations, keyed by String.
 */
package se.calrelix.venus.core.dao.licence;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.licence.OptionalModule;

public interface OptionalModuleDao extends GenericDao<OptionalModule, String>
{
}
