/*
 * Persists a file entity, inserting it when it has no id and updating it otherwise, then returns
 * that id.
 */
package se.calrelix.venus.core.service.command.file;

import se.calrelix.venus.core.domain.file.FileEntity;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class SaveFileEntityCommand extends AbstractServiceCommand<Long> {

    private final FileEntity fileEntity;

    public SaveFileEntityCommand(FileEntity fileEntity) {
        this.fileEntity = fileEntity;
    }

    @Override
    public Long execute() {
        if (fileEntity.getId() == null) {
            getDaoFactory().getFileEntityDao().save(fileEntity);
        } else {
            getDaoFactory().getFileEntityDao().update(fileEntity);
        }
        // Read after the DAO call, so a new entity returns the id that its save left on it.
        return fileEntity.getId();
    }
}
