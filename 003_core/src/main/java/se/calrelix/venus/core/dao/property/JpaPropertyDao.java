/*
 * JPA property DAO in which properties are scoped by an entity type and an id. A null entity, or
 * one whose class maps to ORGANISATION, is queried with type ORGANISATION and id 0; any other
 * entity uses its mapped type and its own id. isTrue builds on findByKey.
 */
package se.calrelix.venus.core.dao.property;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.domain.impl.DefaultProperty;

public class JpaPropertyDao extends JpaGenericDao<Property, Long> implements PropertyDao {

	public JpaPropertyDao(EntityManager entityManager) {
		super(DefaultProperty.class, entityManager);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Property> findAll() {
		return getManager().createNamedQuery("Property.findAll").getResultList();
	}
	
	@Override
	public Property findByKey(DomainEntity entity, String key) {
		try {
			// A missing property yields null through NoResultException; several matching rows are
			// not caught.
			return (Property) getManager().createNamedQuery("Property.findByEntityAndKey")
				.setParameter("entityType", entity != null ? Property.EntityType.getByClass(entity.getClass()) : Property.EntityType.ORGANISATION)
				.setParameter("id", (entity != null && Property.EntityType.ORGANISATION != Property.EntityType.getByClass(entity.getClass()) ? entity.getId() : 0L))
				.setParameter("key", key)
				.getSingleResult();
		} catch (NoResultException ex) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Property> findByEntity(DomainEntity entity) {
		return (List<Property>) getManager().createNamedQuery("Property.findByEntity")
				.setParameter("entityType", entity != null ? Property.EntityType.getByClass(entity.getClass()) : Property.EntityType.ORGANISATION)
				.setParameter("id", (entity != null && Property.EntityType.ORGANISATION != Property.EntityType.getByClass(entity.getClass()) ? entity.getId() : 0L))
				.getResultList();
	}

	@Override
	public Boolean isTrue(DomainEntity entity, String key) {
		Property propertyToCheck = findByKey(entity, key);
		// The whole value must be exactly 1, yes, YES, true or TRUE, so "Yes" or "true " count as
		// false, as does a missing property.
		return propertyToCheck != null && propertyToCheck.getPropValue().matches("1|yes|YES|true|TRUE");
	}
}
