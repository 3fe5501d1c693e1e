/*
 * JPA DAO for user-organisation associations that looks up the association linking one user id to
 * one organisation id.
 */
package se.calrelix.venus.core.dao.meta;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.meta.UserOrganisationAssociation;

public class JpaUserOrganisationAssociationDao 
extends JpaGenericDao<UserOrganisationAssociation, Long>
implements UserOrganisationAssociationDao
{
	@SuppressWarnings("rawtypes")
	public JpaUserOrganisationAssociationDao(EntityManager em)
	{
		super(UserOrganisationAssociation.class, em);
	}

	@Override
	public UserOrganisationAssociation findByUserIdAndOrganisationId(Long userId, Long organisationId)
	{
		try
		{
			return (UserOrganisationAssociation) getManager().createNamedQuery("UserOrganisationAssociation.findByUserIdAndOrganisationId").setParameter("userId", userId).setParameter("organisationId", organisationId).getSingleResult();
		} catch (RuntimeException ex)
		{
			// Any runtime exception, including no match or more than one match, is turned into
			// null, so callers test for null.
			return null;
		}
	}
}
