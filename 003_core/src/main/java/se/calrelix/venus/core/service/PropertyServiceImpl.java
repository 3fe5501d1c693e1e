/*
 * Implements the property contract by wrapping each request in a property command and passing it
 * with the caller's fingerprint to the injected CommandExecutor. Saving runs through
 * executeInTransaction and returns the command's Long, while both finds run through execute
 * without a transaction.
 */
package se.calrelix.venus.core.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.property.FindPropertiesByEntityCommand;
import se.calrelix.venus.core.service.command.property.FindPropertyByKeyCommand;
import se.calrelix.venus.core.service.command.property.SavePropertyCommand;

@Service("propertyService")
public class PropertyServiceImpl implements PropertyService {
	@Autowired
	private CommandExecutor commandExecutor;
	
	@Override
	public Long save(String fingerprint, Property property) {
		return commandExecutor.executeInTransaction(new SavePropertyCommand(property), fingerprint);
	}

	@Override
	public Property findByKey(String fingerprint, DomainEntity entity, String key) {
		// The entity and the key travel together in the command, so the lookup is for one key of
		// one entity.
		return commandExecutor.execute(new FindPropertyByKeyCommand(entity, key), fingerprint);
	}

	@Override
	public List<Property> findByEntity(String fingerprint, DomainEntity entity) {
		return commandExecutor.execute(new FindPropertiesByEntityCommand(entity), fingerprint);
	}
}
