package se.calrelix.venus.core.dao.file;

import java.util.List;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.file.FileEntity;

public interface FileEntityDao extends GenericDao<FileEntity, Long> {

    /**
     * Return a list of all files (FileEntity) attached to entities of the given class
     * 
     * @param clazz The class of the owning entities
     * @return A list of FileEntity objects
     */
    public List<FileEntity> findAll(Class clazz);

    /**
     * Return a list of the files (FileEntity) attached to one entity
     * 
     * @param clazz The class of the owning entity
     * @param entityId The id of the owning entity
     * @return A list of FileEntity objects
     */
    public List<FileEntity> findByClassAndEntityId(Class clazz, Long entityId);
}
