/*
 * Property persistence contract for reading the properties attached to a domain entity, either
 * singly by key, all at once, or as a boolean flag.
 */
package se.calrelix.venus.core.dao.property;

import java.util.List;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.Property;

public interface PropertyDao extends GenericDao<Property, Long> {
	public Property findByKey(DomainEntity entity, String key);
	public Boolean isTrue(DomainEntity entity, String key);
	public List<Property> findByEntity(DomainEntity entity);
}
