/*
 * Mutable message built from a recipient list, a subject and a body. Blind-copy recipients and
 * attachments are supplied after construction, and the getters return the internal lists
 * themselves.
 */
package se.calrelix.venus.core.support.mail.impl;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.support.mail.Attachment;
import se.calrelix.venus.core.support.mail.Message;

public class DefaultMessage implements Message {
	private String subject;
	private String content;
	private List<String> recipients = new ArrayList<String>();
	private List<String> bccRecipients = new ArrayList<String>();
	private List<Attachment> attachments = new ArrayList<Attachment>();
	
	public DefaultMessage(List<String> recipients, String subject, String content) {
		// Recipients are copied into the message's own list, so later changes to the caller's list
		// do not affect it. A null list throws NullPointerException.
		this.recipients.addAll(recipients);
		this.subject = subject;
		this.content = content;
	}
	
	@Override
	public void setBccRecipients(List<String> bccRecipients) {
		// The given list replaces the current one as is, so later changes by the caller show
		// through.
		this.bccRecipients = bccRecipients;
	}

	@Override
	public void setAttachments(List<Attachment> attachments) {
		// Appends the given attachments to those already held instead of replacing them.
		this.attachments.addAll(attachments);
	}
	
	@Override
	public void addAttachment(Attachment attachment) {
		this.attachments.add(attachment);
	}

	@Override
	public String getSubject() {
		return subject;
	}

	@Override
	public String getContent() {
		return content;
	}

	@Override
	public List<Attachment> getAttachments() {
		return attachments;
	}

	@Override
	public List<String> getRecipients() {
		return recipients;
	}

	@Override
	public List<String> getBccRecipients() {
		return bccRecipients;
	}
}
