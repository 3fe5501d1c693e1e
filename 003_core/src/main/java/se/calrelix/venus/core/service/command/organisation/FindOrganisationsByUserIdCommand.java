/*
 * Lists the organisations a user may work with.
 */
package se.calrelix.venus.core.service.command.organisation;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindOrganisationsByUserIdCommand extends AbstractServiceCommand<List<Organisation>> {

    private final Long userId;

    public FindOrganisationsByUserIdCommand(Long userId) {
        this.userId = userId;
    }

    @Override
    public List<Organisation> execute() {
        // User id 1 gets every organisation. Comparing through equals lets a null id fall to the
        // other branch instead of throwing.
        if (new Long(1L).equals(this.userId)) {
            return getDaoFactory().getOrganisationDao().findAll();
        } else {
            VenusUser user = getDaoFactory().getVenusUserDao().findByPrimaryKey(this.userId);
            // An unknown user gives an empty list. A known user gives a new list holding its
            // organisations, so callers can change it without touching the user's own collection.
            List<Organisation> result = new ArrayList<Organisation>();
            if (user != null) {
                result.addAll(user.getOrganisations());
            }
            return result;
        }
    }
}
