/*
 * Saves an organisation and returns its id. A new organisation also gets a database created under
 * the prefixed database name after its row is saved.
 */
package se.calrelix.venus.core.service.command.organisation;

import se.calrelix.venus.core.database.ConnectorFactory;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.support.PuHandlerFactory;

public class SaveOrganisationCommand extends AbstractServiceCommand<Long> {

    private final Organisation organisation;

    public SaveOrganisationCommand(Organisation organisation) {
        this.organisation = organisation;
    }

    @Override
    public Long execute() {
        if (this.organisation.getId() != null) {
            getDaoFactory().getOrganisationDao().update(this.organisation);
        } else {
            this.initDatabaseName();
            getDaoFactory().getOrganisationDao().save(this.organisation);
            // The database is created only for new organisations and only after the save. Updates
            // leave databases untouched.
            ConnectorFactory.getConnector().create(PuHandlerFactory.DATABASE_PREFIX + this.organisation.getDatabaseName());
        }
        // The id is read from the organisation object itself, since the save and update results
        // are not kept.
        return this.organisation.getId();
    }

    private void initDatabaseName() {
        this.organisation.getDatabaseName();
    }
}
