/*
 * Deletes a user after checking the executing user's rights.
 */
package se.calrelix.venus.core.service.command.user;

import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.exception.ServiceException;

public class DeleteUserCommand extends AbstractServiceCommand<Void> {

    private final VenusUser userToDelete;
    private final VenusUser executor;

    public DeleteUserCommand(VenusUser userToDelete, VenusUser executor) {
        this.userToDelete = userToDelete;
        this.executor = executor;
    }

    @Override
    public Void execute() {
        // Refused when the target is an admin or the executor is not, so only an admin may delete,
        // and only a non-admin user.
        if (userToDelete.isAdmin() || !executor.isAdmin()) {
            throw new ServiceException("Användarbehörighet för radering saknas", null);
        } else {
            // The user is fetched again by id, so the DAO deletes its own loaded instance rather
            // than the object passed in.
            VenusUser attachedUser = getDaoFactory().getVenusUserDao().findByPrimaryKey(userToDelete.getId());
            getDaoFactory().getVenusUserDao().delete(attachedUser);
        }
        return null;
    }

}
