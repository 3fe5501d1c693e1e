/*
 * JPA entity that keeps a file's bytes in a LOB column together with its path-like name, title,
 * the associated class and entity id, and a modification time. Content is read fully into memory
 * from a stream and is served back as a new stream or as the stored array. Setting the name, title
 * or content refreshes lastModified. setTitle's fallback derives the title from fileName, so the
 * file name must be set first.
 */
package se.calrelix.venus.core.domain.file.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import se.calrelix.venus.core.domain.VenusEntityException;
import se.calrelix.venus.core.domain.file.FileEntity;

@Entity
@Table(name = "FileEntity")
@NamedQueries({
    // Despite its FIND_ALL name, this query needs a :className parameter and returns only files
    // for that class, ordered by title.
    @NamedQuery(
    name = FileEntity.FIND_ALL,
    query = "SELECT fe FROM DefaultFileEntity fe"
    + " WHERE fe.className = :className"
    + " ORDER BY fe.title"),
    @NamedQuery(
    name = FileEntity.FIND_BY_CLASS_AND_ENTITY_ID,
    query = "SELECT fe FROM DefaultFileEntity fe"
    + " WHERE fe.className = :className"
    + " AND fe.entityId = :entityId"
    + " ORDER BY fe.title"),})
public class DefaultFileEntity implements FileEntity {

    // Definitioner ===========================================================
    private static final int MAXIMUM_FILE_SIZE = 20 * 1024 * 1024; // 20 MByte
    private static final long serialVersionUID = 1L;
    public static final String FILES_ROOT = "/.blekonomi/files";
    // Klassattribut ================================================================
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    // Unique and required, and always stored with a leading slash by setFileName.
    @Column(unique = true, nullable = false)
    private String fileName;
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastModified = new Date();
    @Column
    private String className;
    @Column
    private Long entityId;
    @Column
    private String title;
    @Lob
    @Column(length = MAXIMUM_FILE_SIZE)
    private byte[] content;

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getName() {
        // Falls back to the file name when the title is null or empty.
        return title != null && !title.equals("") ? title : fileName;
    }

    @Override
    public void setFileName(String fileName) {
        // Prefixes a slash when it is missing, e.g. "a.pdf" becomes "/a.pdf"; a null name throws
        // NullPointerException here.
        this.fileName = fileName.startsWith("/")
                ? fileName
                : "/" + fileName;
        this.lastModified = new Date();
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public void setAssociatedClass(Class clazz) {
        this.className = clazz.getName();
    }

    @Override
    public Class getAssociatedClass() {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // A class name that no longer resolves is reported as a domain exception that wraps
            // the lookup failure.
            throw new VenusEntityException(
                    "Klassen existerar inte (" + className + ")", ex);
        }
    }

    @Override
    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    @Override
    public Long getEntityId() {
        return entityId;
    }

    @Override
    public Date getLastModified() {
        return lastModified;
    }

    @Override
    public void setTitle(String title) {
        // For a null or empty title the title is derived from fileName. For example,
        // "/docs/report.v2.pdf" gives start 6 and end 15, so the title is "report.v2".
        if (title != null && !title.equals("")) {
            this.title = title;
        } else {
            // Filnamnet utan sökväg och filändelse
            int start = fileName.lastIndexOf("/") + 1;
            int end = fileName.lastIndexOf(".");
            // When the last dot comes before the last slash, e.g. "/dir.x/readme" (start 7, end
            // 4), the title runs to the end of the name: "readme".
            this.title = fileName.substring(start, end >= start ? end : fileName.length());
        }
        this.lastModified = new Date();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setContent(InputStream content) {
        this.content = getStreamAsByteArray(content);
        this.lastModified = new Date();
    }

    @Override
    public InputStream getContentAsStream() {
        // Each call wraps the stored bytes in a fresh stream, so callers can read it
        // independently.
        return new ByteArrayInputStream(content);
    }

    @Override
    public byte[] getContentAsByteArray() {
        // Returns the stored array itself, so changes made by the caller alter the entity's
        // content.
        return content;
    }

    private byte[] getStreamAsByteArray(InputStream inputStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int read;
        final int BUF_SIZE = 256;
        byte[] buffer = new byte[BUF_SIZE];
        // Try-with-resources on an existing variable closes the caller's stream once reading ends.
        try (inputStream) {
            // Reads to the end of the stream, 256 bytes at a time. The stream is closed also when
            // the read fails.
            while ((read = inputStream.read(buffer)) > -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException ex) {
            // Read failures are wrapped in the domain's unchecked exception.
            throw new VenusEntityException("Filen kunde inte läsas", ex);
        }
    }
}
