package se.calrelix.venus.core.dao;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;

/**
 * Abstract class for JPA implementations of GenericDao.
 * When a subclass is created, it is possible to provide an entity class
 * that applies for operations. 
 * 
 * 
 * @param <T> entity class
 * @param <ID> entity class id class
 */
public abstract class JpaGenericDao<T, ID extends Serializable> implements
    GenericDao<T, ID> {

  private EntityManager entityManager;
  private Class<T> persistentClass;
  
  
  /**
   * Constructor
   * 
   * Call this constructor from subclass when applying it to a class
   * 
   * @param persistentClass parameterized entity class
   * @param entityManager entity manager used for all operations
   */
  public JpaGenericDao(Class persistentClass, EntityManager entityManager) {
    // The raw Class parameter is stored unchecked. It must be the entity class matching T, or find
    // and findAll return objects of the wrong type.
    this.persistentClass = persistentClass;
    this.entityManager = entityManager;
  }

  /**
	 * Get {@link EntityManager} object
	 * 
	 * @return {@link EntityManager} EntityManager object
	 */
  protected EntityManager getManager() {
    return entityManager;
  }

  /**
   * Find an entity instance by its primary key.
   *
   * @param id primary key
   * 
   * @return an object holding the wanted entity instance
   */
  public T findByPrimaryKey(ID id) {
    // Returns null when no row has this key. Under JPA, an id of the wrong type raises
    // IllegalArgumentException.
    return getManager().find(this.persistentClass, id);
  }

  /**
   * Save an entity
   *
   * @param entity unsaved entity instance
   * 
   * @return entity instance with updated id attribute
   */
  public T save(T entity) {
    getManager().persist(entity);
    // Flushing right away writes the insert now. Generated ids are then set on the returned
    // entity, and constraint errors surface in save rather than at commit.
    getManager().flush();
    return entity;
  }

  /**
   * Update an entity.
   *
   * @param entity detached entity instance
   * 
   * @return entity instance with updated id attribute
   */
  public T update(T entity) {
    // Returns the managed copy that merge produces, not the argument.
    return getManager().merge(entity);
  }

  /**
   * Delete an entity.
   *
   * @param entity an entity instance to be deleted
   */
  public void delete(T entity) {
    // JPA remove requires a managed instance. A detached one raises IllegalArgumentException.
    getManager().remove(entity);
  }

  /**
   * Find a collection of entities by selecting matching instances.
   * 
   * @param exampleInstance an entity class instance holding criteria values
   * 
   * @return a collection of instances matching criteria
   */
  public List<T> findByExample(final T exampleInstance) {
    return null;
  }

  /**
   * Get a collection of all entity instances.
   * 
   * @return a collection containing the wanted instances
   */
  @SuppressWarnings("unchecked")
  public List<T> findAll() {
    // The query text uses the fully qualified class name from getName().
    return getManager().createQuery("FROM "+persistentClass.getName()).getResultList();
  }
}
