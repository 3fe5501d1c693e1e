package se.calrelix.venus.core.service.command.user;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * This command inserts a default local user in Venus if it doesn't already exist.
 */
public class FindLocalDefaultUserCommand extends AbstractServiceCommand<VenusUser> {

    private final String DEFAULT_USER_NAME = "Lokal användare";

    /**
     * Returns a local default user object, if it doesn't exist one is created.
     */
    @Override
    public VenusUser execute() {
        VenusUser result = getDaoFactory().getVenusUserDao().findByName(DEFAULT_USER_NAME);
        if (result == null) {
            // Create a default user if one doesn't exist
            VenusUser defaultUser = new VenusUser();
            defaultUser.setName(DEFAULT_USER_NAME);
            getDaoFactory().getVenusUserDao().save(defaultUser);
            // Attach all organisations to default user
            for (Organisation org : getDaoFactory().getOrganisationDao().findAll()) {
                executeSubcommand(new AttachOrganisationToUserCommand(defaultUser.getId(), org.getId()));
            }
            result = defaultUser;
        }
        return result;
    }

}
