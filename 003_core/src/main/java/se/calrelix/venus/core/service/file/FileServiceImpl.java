/*
 * Each method wraps its arguments in a command object and passes it with the fingerprint to the
 * shared CommandExecutor. The find methods use execute, while save goes through
 * executeInTransaction and returns the Long that its command yields. The service itself holds no
 * state beyond the injected executor, and all querying and persisting happens inside the commands.
 */
package se.calrelix.venus.core.service.file;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.file.FileEntity;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.file.FindAllFileEntitiesCommand;
import se.calrelix.venus.core.service.command.file.FindFileEntitiesByClassAndEntityCommand;
import se.calrelix.venus.core.service.command.file.FindFileEntityCommand;
import se.calrelix.venus.core.service.command.file.SaveFileEntityCommand;

@Service("fileService")
public class FileServiceImpl implements FileService {

	@Autowired
	private CommandExecutor commandExecutor;

	@Override
	public FileEntity find(String fingerprint, Long id) {
		return commandExecutor.execute(new FindFileEntityCommand(id), fingerprint);
	}

	@Override
	public List<FileEntity> findAll(String fingerprint, Class entityClass) {
		return commandExecutor.execute(new FindAllFileEntitiesCommand(entityClass), fingerprint);
	}

	@Override
	public List<FileEntity> findByClassAndEntityId(String fingerprint, Class entityClass, Long entityId) {
		return commandExecutor.execute(new FindFileEntitiesByClassAndEntityCommand(entityClass, entityId), fingerprint);
	}

	@Override
	public Long save(String fingerprint, FileEntity fileEntity) {
		return commandExecutor.executeInTransaction(new SaveFileEntityCommand(fileEntity), fingerprint);
	}
}
