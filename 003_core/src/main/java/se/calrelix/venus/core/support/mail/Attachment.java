/*
 * Serializable mail attachment made of a content stream, file name and MIME type.
 */
package se.calrelix.venus.core.support.mail;

import java.io.InputStream;
import java.io.Serializable;

public interface Attachment extends Serializable {
	InputStream getContent();
	String getFileName();
	String getMimeType();
}
