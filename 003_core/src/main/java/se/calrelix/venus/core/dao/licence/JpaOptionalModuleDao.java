/*
 * JPA DAO for optional modules keyed by String; it adds nothing beyond the generic operations
 * bound to OptionalModule.
 */
package se.calrelix.venus.core.dao.licence;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.licence.OptionalModule;

public class JpaOptionalModuleDao extends JpaGenericDao<OptionalModule, String> implements OptionalModuleDao
{
	public JpaOptionalModuleDao(EntityManager em)
	{
		super(OptionalModule.class, em);
	}
}
