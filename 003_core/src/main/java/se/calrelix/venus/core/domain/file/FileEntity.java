/*
 * Contract for a stored file tied to an entity by its class name and id, with a title and binary
 * content. Content goes in as a stream and comes back as a stream or as bytes.
 */
package se.calrelix.venus.core.domain.file;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Date;

import se.calrelix.venus.core.domain.DomainEntity;

public interface FileEntity extends Serializable, DomainEntity {

    /**
     * Named-query names declared on the implementing entity; both take a className parameter, and
     * the second also takes entityId.
     */
    public static final String FIND_ALL = "FileEntity.findAll";
    public static final String FIND_BY_CLASS_AND_ENTITY_ID = "FileEntity.findByClassAndEntityId";

    public void setId(Long id);

    public void setAssociatedClass(Class clazz);

    public Class getAssociatedClass();

    public void setEntityId(Long id);

    public Long getEntityId();

    public void setFileName(String fileName);

    public String getFileName();

    public Date getLastModified();

    public void setTitle(String title);

    public String getTitle();

    public void setContent(InputStream is);

    public InputStream getContentAsStream();

    public byte[] getContentAsByteArray();
}
