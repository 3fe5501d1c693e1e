/*
 * Loads one file entity by primary key through the file-entity DAO and returns whatever the DAO
 * yields, with no null check and no fingerprinting.
 */
package se.calrelix.venus.core.service.command.file;

import se.calrelix.venus.core.domain.file.FileEntity;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindFileEntityCommand extends AbstractServiceCommand<FileEntity> {

    private final Long fileEntityId;

    public FindFileEntityCommand(Long fileEntityId) {
        this.fileEntityId = fileEntityId;
    }
    
    @Override
    public FileEntity execute() {
        return getDaoFactory().getFileEntityDao().findByPrimaryKey(fileEntityId);
    }
}
