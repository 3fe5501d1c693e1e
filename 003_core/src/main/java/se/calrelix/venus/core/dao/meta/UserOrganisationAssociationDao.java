/*
 * Contract for user-organisation associations, adding lookup of the single association between one
 * user id and one organisation id.
 */
package se.calrelix.venus.core.dao.meta;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.meta.UserOrganisationAssociation;

public interface UserOrganisationAssociationDao extends GenericDao<UserOrganisationAssociation, Long>
{
	public UserOrganisationAssociation findByUserIdAndOrganisationId(Long userId, Long organisationId);
}
