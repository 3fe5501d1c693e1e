/*
 * Runs JPA named queries for files attached to other entities, identifying the owner by the fully
 * qualified name of its class and, for one owner, by its id as well.
 */
package se.calrelix.venus.core.dao.file;

import java.util.List;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.file.FileEntity;
import se.calrelix.venus.core.domain.file.impl.DefaultFileEntity;

public class JpaFileEntityDao extends JpaGenericDao<FileEntity, Long> implements FileEntityDao {

    public JpaFileEntityDao(EntityManager em) {
        // Generic operations use DefaultFileEntity as the concrete entity class.
        super(DefaultFileEntity.class, em);
    }

    @Override
    public List<FileEntity> findAll(Class clazz) {
        return this.getManager().createNamedQuery("FileEntity.findAll").setParameter("className", clazz.getName()).getResultList();
    }

    @Override
    public List<FileEntity> findByClassAndEntityId(Class clazz, Long entityId) {
        return this.getManager().createNamedQuery("FileEntity.findByClassAndEntityId").setParameter("className", clazz.getName()).setParameter("entityId", entityId).getResultList();
    }
}
