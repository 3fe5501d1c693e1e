/*
 * Returns every stored user as the list produced by the user DAO's findAll, unfiltered.
 */
package se.calrelix.venus.core.service.command.user;

import java.util.List;

import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindAllUsersCommand extends AbstractServiceCommand<List<VenusUser>> {

    @Override
    public List<VenusUser> execute() {
        return getDaoFactory().getVenusUserDao().findAll();
    }

}
