/*
 * User data access contract adding lookups of one user by name, by email, or by username and
 * password, plus a typed findAll.
 */
package se.calrelix.venus.core.dao.meta;

import java.util.List;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.meta.VenusUser;

public interface VenusUserDao extends GenericDao<VenusUser, Long>
{
    public VenusUser findByName(String name);

    public VenusUser findByEmail(String email);

    @Override
    public List<VenusUser> findAll();

    public VenusUser findByUsernameAndPassword(String username, String password);
}
