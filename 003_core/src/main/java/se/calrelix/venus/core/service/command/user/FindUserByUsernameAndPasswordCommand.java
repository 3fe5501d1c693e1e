/*
 * Finds the user matching a username and password pair by delegating to the user DAO; any
 * exception during the lookup is caught, so a failing lookup returns null instead of throwing.
 */
package se.calrelix.venus.core.service.command.user;

import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindUserByUsernameAndPasswordCommand extends AbstractServiceCommand<VenusUser> {

    private final String username;
    private final String password;

    public FindUserByUsernameAndPasswordCommand(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public VenusUser execute() {
        try {
            return getDaoFactory().getVenusUserDao().findByUsernameAndPassword(username, password);
        } catch (Exception ex) {
            return null;
        }
    }

}
