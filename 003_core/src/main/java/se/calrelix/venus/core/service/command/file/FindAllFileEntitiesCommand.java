/*
 * Lists every file entity the file-entity DAO holds for one class. The class is fixed when the
 * command is built and handed to the DAO's findAll when execute runs.
 */
package se.calrelix.venus.core.service.command.file;

import java.util.List;

import se.calrelix.venus.core.domain.file.FileEntity;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindAllFileEntitiesCommand extends AbstractServiceCommand<List<FileEntity>> {

    private final Class class_;
    
    public FindAllFileEntitiesCommand(Class class_) {
        this.class_ = class_;
    };
    
    @Override
    public List<FileEntity> execute() {
        return getDaoFactory().getFileEntityDao().findAll(class_);
    }
}
