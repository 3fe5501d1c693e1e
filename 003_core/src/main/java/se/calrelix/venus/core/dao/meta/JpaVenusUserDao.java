/*
 * JPA user DAO whose lookups take their named query names from constants on VenusUser and bind the
 * given name, email or credentials as parameters.
 */
package se.calrelix.venus.core.dao.meta;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.meta.VenusUser;

public class JpaVenusUserDao 
extends JpaGenericDao<VenusUser, Long>
implements VenusUserDao
{
	public JpaVenusUserDao(EntityManager em)
	{
		super(VenusUser.class, em);
	}

	@Override
	public VenusUser findByName(String name)
	{
		try
		{
			return (VenusUser) getManager().createNamedQuery(VenusUser.FIND_BY_NAME).setParameter("name", name).getSingleResult();
		} catch (NoResultException ex)
		{
			// Only a missing user gives null here; several users with the name still throw from
			// getSingleResult.
			return null;
		}
	}

	@Override
	public List<VenusUser> findAll()
	{
		return getManager().createNamedQuery(VenusUser.FIND_ALL).getResultList();
	}

	@Override
	public VenusUser findByUsernameAndPassword(String username, String password)
	{
		// Unlike findByName, no match throws NoResultException; the password is bound exactly as
		// passed in.
		return (VenusUser) getManager().createNamedQuery(VenusUser.FIND_BY_LOGIN_ATTEMPT).setParameter("username", username).setParameter("password", password).getSingleResult();
	}

	@Override
	public VenusUser findByEmail(String email)
	{
		return (VenusUser) getManager().createNamedQuery(VenusUser.FIND_BY_EMAIL).setParameter("email", email).getSingleResult();
	}

}
