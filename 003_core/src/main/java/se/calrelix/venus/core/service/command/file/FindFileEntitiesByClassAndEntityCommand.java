/*
 * Fetches the file entities that the DAO links to one pair of class and entity id. Both values are
 * fixed when the command is built and passed on unchanged at execute.
 */
package se.calrelix.venus.core.service.command.file;

import java.util.List;

import se.calrelix.venus.core.domain.file.FileEntity;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindFileEntitiesByClassAndEntityCommand extends AbstractServiceCommand<List<FileEntity>> {

    private final Class class_;
    /**
     * Id of the owning entity within class_; it goes to the DAO query as given, null included.
     */
    private final Long entityId;

    public FindFileEntitiesByClassAndEntityCommand(Class class_, Long entityId) {
        this.class_ = class_;
        this.entityId = entityId;
    }
    
    @Override
    public List<FileEntity> execute() {
        return getDaoFactory().getFileEntityDao().findByClassAndEntityId(class_, entityId);
    }
}
