/*
 * Serializable mail message with a subject, a body, recipient and blind-copy lists, and
 * attachments that can be set as a list or added one at a time.
 */
package se.calrelix.venus.core.support.mail;

import java.io.Serializable;
import java.util.List;

public interface Message extends Serializable {
	String getSubject();
	String getContent();
	void setBccRecipients(List<String> bccRecipients);
	void setAttachments(List<Attachment> attachments);
	void addAttachment(Attachment attachment);
	List<Attachment> getAttachments();
	List<String> getRecipients();
	List<String> getBccRecipients();
}
