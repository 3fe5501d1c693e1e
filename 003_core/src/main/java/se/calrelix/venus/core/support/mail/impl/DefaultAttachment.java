/*
 * Attachment that holds its content as a string.
 */
package se.calrelix.venus.core.support.mail.impl;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import se.calrelix.venus.core.support.mail.Attachment;

public class DefaultAttachment implements Attachment {
	private final String content;
	private final String fileName;
	private final String mimeType;
	
	public DefaultAttachment(String content, String fileName, String mimeType) {
		this.content = content;
		this.fileName = fileName;
		this.mimeType = mimeType;
	}

	@Override
	public InputStream getContent() {
		// Each call returns a new stream over the string's bytes in the platform default charset.
		// The content can therefore be read more than once, and how non-ASCII text is encoded
		// depends on that charset.
		return new ByteArrayInputStream(content.getBytes());
	}

	@Override
	public String getFileName() {
		return fileName;
	}

	@Override
	public String getMimeType() {
		return mimeType;
	}
}
