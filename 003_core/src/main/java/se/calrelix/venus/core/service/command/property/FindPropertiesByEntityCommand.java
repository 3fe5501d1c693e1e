/*
 * Looks up every property stored for one domain entity by handing the entity given at construction
 * straight to the property DAO and returning the list that DAO yields.
 */
package se.calrelix.venus.core.service.command.property;

import java.util.List;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Finds the properties tagged on an entity.
 */
public class FindPropertiesByEntityCommand extends AbstractServiceCommand<List<Property>> {

    private final DomainEntity entity;
    
    public FindPropertiesByEntityCommand(DomainEntity entity) {
        this.entity = entity;
    }
    
    @Override
    public List<Property> execute() {
        return getDaoFactory().getPropertyDao().findByEntity(entity);
    }

}
