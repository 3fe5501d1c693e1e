/*
 * Fetches a single user by primary key, passing the id given at construction to the user DAO and
 * returning what it finds.
 */
package se.calrelix.venus.core.service.command.user;

import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindUserByIdCommand extends AbstractServiceCommand<VenusUser> {

    private final Long id;

    public FindUserByIdCommand(Long id) {
        this.id = id;
    }

    @Override
    public VenusUser execute() {
        return getDaoFactory().getVenusUserDao().findByPrimaryKey(id);
    }

}
