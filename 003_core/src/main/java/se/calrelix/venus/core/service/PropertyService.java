/*
 * Contract for saving a property and finding properties of an entity, one by key or all at once,
 * each call scoped by a fingerprint.
 */
package se.calrelix.venus.core.service;

import java.util.List;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.Property;

public interface PropertyService {

	Long save(String fingerprint, Property property) ;

	Property findByKey(String fingerprint, DomainEntity entity, String key) ;

	List<Property> findByEntity(String fingerprint, DomainEntity entity);

}
