/*
 * JPA administrator DAO that finds one administrator by username through a named query.
 */
package se.calrelix.venus.core.dao.licence;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.licence.Administrator;

public class JpaAdministratorDao 
extends JpaGenericDao<Administrator, Long>
implements AdministratorDao
{
	public JpaAdministratorDao(EntityManager em)
	{
		super(Administrator.class, em);
	}

	@Override
	public Administrator findByUsername(String username)
	{
		// getSingleResult throws when no administrator or more than one matches, rather than
		// returning null.
		return (Administrator) getManager().createNamedQuery("Administrator.findByUsername").setParameter("username", username).getSingleResult();
	}

}
