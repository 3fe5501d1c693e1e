/*
 * Looks up a user by name through the user DAO; any exception thrown by the lookup is swallowed
 * and turned into a null result.
 */
package se.calrelix.venus.core.service.command.user;

import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindUserByNameCommand extends AbstractServiceCommand<VenusUser> {

    private final String name;

    public FindUserByNameCommand(String name) {
        this.name = name;
    }

    @Override
    public VenusUser execute() {
        try {
            return getDaoFactory().getVenusUserDao().findByName(name);
        } catch (Exception ex) {
            return null;
        }
    }

}
