/*
 * Loads one organisation by primary key through the organisation data access object and returns
 * its result unchanged.
 */
package se.calrelix.venus.core.service.command.organisation;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindOrganisationByIdCommand extends AbstractServiceCommand<Organisation> {

    private final Long id;

    public FindOrganisationByIdCommand(Long id) {
        this.id = id;
    }

    @Override
    public Organisation execute() {
        return getDaoFactory().getOrganisationDao().findByPrimaryKey(this.id);
    }
}
