/*
 * Reverses the link made by AttachOrganisationToUserCommand: given user and organisation ids, it
 * finds their association, removes it from both in-memory collections and deletes it.
 */
package se.calrelix.venus.core.service.command.user;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.UserOrganisationAssociation;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class DetachOrganisationFromUserCommand extends AbstractServiceCommand<Void> {

    private final Long userId;
    private final Long organisationId;
    
    public DetachOrganisationFromUserCommand(Long userId, Long organisationId) {
        this.userId = userId;
        this.organisationId = organisationId;
    }
    
    @Override
    public Void execute() {
        Organisation organisation = getDaoFactory().getOrganisationDao().findByPrimaryKey(organisationId);
        VenusUser user = getDaoFactory().getVenusUserDao().findByPrimaryKey(userId);
        // If the user lacks the organisation nothing happens, so detaching twice is harmless.
        if (user.hasOrganisation(organisation)) {
            // The association object itself is needed to remove it from both collections and to
            // delete it.
            UserOrganisationAssociation association = getDaoFactory().getUserOrganisationAssociationDao().findByUserIdAndOrganisationId(userId, organisationId);
            user.getOrganisationAssociations().remove(association);
            organisation.getUserAssociations().remove(association);
            getDaoFactory().getUserOrganisationAssociationDao().delete(association);
        }
        return null;
    }

}
