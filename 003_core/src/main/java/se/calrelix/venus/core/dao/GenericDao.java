package se.calrelix.venus.core.dao;

import java.io.Serializable;
import java.util.List;

/**
 * Interface contains CRUD operations for persisting entities of a specific
 * class.
 * 
 * 
 * @param <T> entity class
 * @param <ID> entity class id class
 */
public interface GenericDao<T, ID extends Serializable> {

	/**
	 * Find an entity instance by its primary key.
	 *
	 * @param id primary key
	 * 
	 * @return an object holding the wanted entity or <code>null</code>
	 */
	public T findByPrimaryKey(ID id);

	/**
	 * Get a collection of all entity instances.
	 * 
	 * @return a collection containing the wanted instances
	 */
	public List<T> findAll();

	/**
	 * Find a collection of entities by selecting matching instances.
	 * 
	 * @param exampleInstance an entity class instance holding criteria values
	 * 
	 * @return a collection of instances matching criteria
	 */
	public List<T> findByExample(T exampleInstance);

	/**
	 * Save an entity.
	 *
	 * @param entity an unsaved entity instance
	 * 
	 * @return entity instance with updated id attribute
	 */
	public T save(T entity);

	/**
	 * Update an entity.
	 *
	 * @param entity a detached entity instance
	 * 
	 * @return entity instance with updated id attribute
	 */
	public T update(T entity);

	/**
	 * Delete an entity.
	 *
	 * @param entity an entity instance to be deleted
	 */
	public void delete(T entity);
	
}
