/*
 * Fetches one property identified by an entity and a key, both fixed at construction, by
 * delegating the lookup to the property DAO's findByKey.
 */
package se.calrelix.venus.core.service.command.property;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Returns a single property specified by entity and key.
 */
public class FindPropertyByKeyCommand extends AbstractServiceCommand<Property> {

    private final String key;
    private final DomainEntity entity;
    
    public FindPropertyByKeyCommand(DomainEntity entity, String key) {
        this.key = key;
        this.entity = entity;
    }
    
    @Override
    public Property execute() {
        // The entity goes first here, though the constructor stores the key first.
        return getDaoFactory().getPropertyDao().findByKey(entity, key);
    }

}
