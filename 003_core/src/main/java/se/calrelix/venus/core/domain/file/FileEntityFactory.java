/*
 * Creates new file entities, always as the default JPA-backed implementation.
 */
package se.calrelix.venus.core.domain.file;

import se.calrelix.venus.core.domain.file.impl.DefaultFileEntity;

public abstract class FileEntityFactory {

    public static FileEntity createFileEntity() {
        return new DefaultFileEntity();
    }
}
