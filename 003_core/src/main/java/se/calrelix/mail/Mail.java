/*
 * Builds and sends a MIME mail. The message is created at construction with an SMTP session from
 * the system mail settings, and body parts are gathered in one multipart. send sets that multipart
 * as the message content before handing the message to Transport. Checked mail exceptions are
 * rethrown as IllegalArgumentException while the mail is built and as IllegalStateException when
 * it is sent.
 */
package se.calrelix.mail;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import se.calrelix.venus.core.support.MailSettings;
import se.calrelix.venus.core.support.SystemMailSettings;

/**
 * A mail with text content and attachments, sent through the SMTP server of the system's mail
 * settings (host, port and login). Failures are thrown unchecked.
 */
public class Mail {
	/**
	 * Declared before message because field initialisers run in order and createSession reads the
	 * settings; in the other order, settings would still be null.
	 */
	private final MailSettings settings = new SystemMailSettings();
	private final MimeMessage message = new MimeMessage(createSession());
	private final MimeMultipart content = new MimeMultipart();

	private Session createSession() {
		Properties properties = new Properties();
		properties.put("mail.smtp.host", settings.getHost());
		// Without a port the property is left out and the JavaMail default applies.
		if (settings.getPort() != null) {
			properties.put("mail.smtp.port", settings.getPort().toString());
		}
		// Authentication is on only for a non-empty username, and then an Authenticator supplies
		// the username and password when the session asks.
		boolean authenticate = settings.getUsername() != null && !settings.getUsername().isEmpty();
		properties.put("mail.smtp.auth", String.valueOf(authenticate));
		return Session.getInstance(properties, !authenticate ? null : new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(settings.getUsername(), settings.getPassword());
			}
		});
	}

	public void setFrom(String address, String personalName) {
		try {
			// The personal name is encoded as UTF-8, so non-ASCII names survive in the header.
			message.setFrom(new InternetAddress(address, personalName, "UTF-8"));
		} catch (UnsupportedEncodingException | MessagingException ex) {
			throw new IllegalArgumentException(ex.getMessage(), ex);
		}
	}

	public void setSubject(String subject) {
		try {
			message.setSubject(subject, "UTF-8");
		} catch (MessagingException ex) {
			throw new IllegalArgumentException(ex.getMessage(), ex);
		}
	}

	public void setContent(String text) {
		try {
			MimeBodyPart part = new MimeBodyPart();
			part.setText(text, "UTF-8");
			// Index 0 places the text before any attachment added earlier, and a second call adds
			// another text part ahead of the first.
			content.addBodyPart(part, 0);
		} catch (MessagingException ex) {
			throw new IllegalArgumentException(ex.getMessage(), ex);
		}
	}

	public void addToRecipient(String address) {
		addRecipient(Message.RecipientType.TO, address);
	}

	public void addBccRecipient(String address) {
		addRecipient(Message.RecipientType.BCC, address);
	}

	private void addRecipient(Message.RecipientType type, String address) {
		try {
			message.addRecipient(type, new InternetAddress(address));
		} catch (MessagingException ex) {
			throw new IllegalArgumentException(ex.getMessage(), ex);
		}
	}

	public void addAttachment(InputStream data, String fileName, String mimeType) {
		try {
			MimeBodyPart part = new MimeBodyPart();
			// ByteArrayDataSource reads the stream into memory here, so the stream need not stay
			// open until send.
			part.setDataHandler(new DataHandler(new ByteArrayDataSource(data, mimeType)));
			part.setFileName(fileName);
			content.addBodyPart(part);
		} catch (IOException | MessagingException ex) {
			throw new IllegalArgumentException(ex.getMessage(), ex);
		}
	}

	public void send() {
		try {
			// The multipart is set only at send, so parts added after the other setters still go
			// out.
			message.setContent(content);
			Transport.send(message);
		} catch (MessagingException ex) {
			throw new IllegalStateException(ex.getMessage(), ex);
		}
	}
}
