/*
 * Data access contract for administrators, adding lookup of one administrator by username to the
 * generic operations.
 */
package se.calrelix.venus.core.dao.licence;

import java.util.List;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.licence.Administrator;

public interface AdministratorDao extends GenericDao<Administrator, Long>
{
	@Override
	public List<Administrator> findAll();

	public Administrator findByUsername(String username);
}
