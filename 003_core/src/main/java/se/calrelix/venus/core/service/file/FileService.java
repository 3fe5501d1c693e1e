/*
 * Looks up and saves file entities, with every call scoped by a fingerprint string.
 */
package se.calrelix.venus.core.service.file;

import java.util.List;

import se.calrelix.venus.core.domain.file.FileEntity;

public interface FileService {

	FileEntity find(String fingerprint, Long id);

	List<FileEntity> findAll(String fingerprint, Class entityClass);

	List<FileEntity> findByClassAndEntityId(String fingerprint, Class entityClass, Long entityId);

	Long save(String fingerprint, FileEntity file);

}
