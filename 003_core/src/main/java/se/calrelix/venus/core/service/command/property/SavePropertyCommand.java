/*
 * Persists one property, choosing update or insert by whether it already carries an id, and
 * returns that id afterwards.
 */
package se.calrelix.venus.core.service.command.property;

import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class SavePropertyCommand extends AbstractServiceCommand<Long> {

    private final Property property;

    public SavePropertyCommand(Property property) {
        this.property = property;
    }

    @Override
    public Long execute() {
        if (property.getId() != null) {
            getDaoFactory().getPropertyDao().update(property);
        } else {
            getDaoFactory().getPropertyDao().save(property);
        }
        // The id is read after the DAO call, so for a new property it is whatever save left on the
        // object.
        return property.getId();
    }

}
