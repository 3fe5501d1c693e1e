/*
 * Deletes an organisation by id and resets the database named after it.
 */
package se.calrelix.venus.core.service.command.organisation;

import se.calrelix.venus.core.database.ConnectorFactory;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.support.PuHandlerFactory;

public class DeleteOrganisationCommand extends AbstractServiceCommand<Void> {

    private final Long id;

    public DeleteOrganisationCommand(Long id) {
        this.id = id;
    }

    @Override
    public Void execute() {
        Organisation objectToDelete = getDaoFactory().getOrganisationDao().findByPrimaryKey(this.id);
        // An unknown id does nothing. After the row is removed, the handler for the prefixed
        // database name is killed. Only then is that database dropped and created again under the
        // same name.
        if (objectToDelete != null) {
            getDaoFactory().getOrganisationDao().delete(objectToDelete);
            getPuHandlerFactory().kill(PuHandlerFactory.DATABASE_PREFIX + objectToDelete.getDatabaseName());
            ConnectorFactory.getConnector().drop(PuHandlerFactory.DATABASE_PREFIX + objectToDelete.getDatabaseName());
            ConnectorFactory.getConnector().create(PuHandlerFactory.DATABASE_PREFIX + objectToDelete.getDatabaseName());
        }
        return null;
    }
}
