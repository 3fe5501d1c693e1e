/*
 * Saves a user after a rights check, updating an existing user or inserting a new one, and returns
 * the user's id.
 */
package se.calrelix.venus.core.service.command.user;

import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.exception.ServiceException;

public class SaveUserCommand extends AbstractServiceCommand<Long> {

    private final VenusUser userToSave;
    private final VenusUser executor;
    
    public SaveUserCommand(VenusUser userToSave, VenusUser executor) {
        this.userToSave = userToSave;
        this.executor = executor;
    }
    
    @Override
    public Long execute() {
        // Refused only when users already exist and the executor is neither an admin nor the same
        // user; with no stored users the check passes without touching executor.
        if (!getDaoFactory().getVenusUserDao().findAll().isEmpty() && !executor.isAdmin() && !executor.getId().equals(userToSave.getId())) {
            throw new ServiceException("Användarbehörighet för att spara saknas", null);
        }
        if (userToSave.getId() != null) {
            if (userToSave.getPassword().isEmpty()) {
                // The user might have edited another field and saved the user without entering the password again, we reuse the old password in this case
                userToSave.setPassword(getDaoFactory().getVenusUserDao().findByPrimaryKey(userToSave.getId()).getPassword());
            }
            getDaoFactory().getVenusUserDao().update(userToSave);
        } else {
            // New users are inserted; the id read afterwards is whatever save left on the object.
            getDaoFactory().getVenusUserDao().save(userToSave);
        }
        return userToSave.getId();
    }

}
