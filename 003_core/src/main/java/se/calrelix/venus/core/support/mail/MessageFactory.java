/*
 * Static factory that creates messages as DefaultMessage and attachments as DefaultAttachment,
 * where attachment content is given as a string.
 */
package se.calrelix.venus.core.support.mail;

import java.util.List;

import se.calrelix.venus.core.support.mail.impl.DefaultAttachment;
import se.calrelix.venus.core.support.mail.impl.DefaultMessage;

public class MessageFactory {
	public static Message createMessage(List<String> recipients, String subject, String content) {
		return new DefaultMessage(recipients, subject, content);
	}
	
	public static Attachment createAttachment(String content, String fileName, String mimeType) {
		return new DefaultAttachment(content, fileName, mimeType);
	}
}
