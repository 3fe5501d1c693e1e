/*
 * Builds a Mail from a Message and sends it from the given user's address, then logs the send to
 * standard output. The send method checks recipients first, then copies subject, content, to and
 * bcc recipients onto the Mail. It hands attachment copying to createAttachments before sending.
 */
package se.calrelix.venus.core.service.mail;

import java.util.Date;

import org.springframework.stereotype.Service;

import se.calrelix.mail.Mail;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.support.mail.Attachment;
import se.calrelix.venus.core.support.mail.Message;

@Service(value = "mailService")
public class MailServiceImpl implements MailService {

	@Override
	public void send(String fingerprint, VenusUser user, Message message) {
		// An empty recipient list is rejected before any Mail is built, so nothing is sent, and
		// bcc recipients alone do not count.
		if (message.getRecipients().isEmpty()) {
			throw new IllegalArgumentException("Mottagare saknas");
		}

		Mail mail = new Mail();

		// The sender address and display name come from the user, not from the Message.
		mail.setFrom(user.getEmail(), user.getName());
		mail.setSubject(message.getSubject());
		mail.setContent(message.getContent());

		for (String to : message.getRecipients()) {
			mail.addToRecipient(to);
		}

		for (String bcc : message.getBccRecipients()) {
			mail.addBccRecipient(bcc);
		}

		if (!message.getAttachments().isEmpty()) {
			createAttachments(mail, message);
		}

		mail.send();

		// This line is reached only when send returns without throwing, so failed sends leave no
		// log line.
		System.out.println("E-post skickat: " + new Date() + ", " + user.getEmail() + " - " + fingerprint);
	}

	private void createAttachments(Mail mail, Message message) {
		for (Attachment attachment : message.getAttachments()) {
			mail.addAttachment(attachment.getContent(), attachment.getFileName(), attachment.getMimeType());
		}
	}

}
