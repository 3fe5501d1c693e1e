/*
 * Returns every organisation the organisation data access object lists, with no filtering by user
 * or name.
 */
package se.calrelix.venus.core.service.command.organisation;

import java.util.List;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindAllOrganisationsCommand extends AbstractServiceCommand<List<Organisation>> {

    @Override
    public List<Organisation> execute() {
        return getDaoFactory().getOrganisationDao().findAll();
    }
}
