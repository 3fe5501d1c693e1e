/*
 * Links a user to an organisation by their ids, creating a UserOrganisationAssociation only when
 * the user does not already have that organisation. Both sides of the link are updated in memory
 * before the association is saved.
 */
package se.calrelix.venus.core.service.command.user;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.UserOrganisationAssociation;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class AttachOrganisationToUserCommand extends AbstractServiceCommand<Void> {
    
    private final Long userId;
    private final Long organisationId;
    
    public AttachOrganisationToUserCommand(Long userId, Long organisationId) {
        this.userId = userId;
        this.organisationId = organisationId;
    }
    
    @Override
    public Void execute() {
        Organisation organisation = getDaoFactory().getOrganisationDao().findByPrimaryKey(organisationId);
        VenusUser user = getDaoFactory().getVenusUserDao().findByPrimaryKey(userId);
        // This check makes a second attach for the same pair a no-op, so no duplicate association
        // is created.
        if (!user.hasOrganisation(organisation)) {
            UserOrganisationAssociation association = new UserOrganisationAssociation(user, organisation);
            // Both collections are updated so the loaded user and organisation reflect the new
            // link without reloading.
            user.getOrganisationAssociations().add(association);
            organisation.getUserAssociations().add(association);
            getDaoFactory().getUserOrganisationAssociationDao().save(association);
        }
        return null;
    }

}
