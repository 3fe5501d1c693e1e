/*
 * Builds a new JavaMail session from the settings on each send, adds SMTP authentication only when
 * a username is set, and sends one UTF-8 plain text message.
 */
package se.calrelix.venus.core.support;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.naming.NamingException;

/**
 * Sends the system's own plain text mails through the SMTP server of the mail settings.
 */
public class MailSender {
	private final MailSettings settings;

	public MailSender() {
		this(new SystemMailSettings());
	}

	public MailSender(MailSettings settings) {
		this.settings = settings;
	}

	/**
	 * Sends to the default recipient of the settings.
	 */
	public void send(String subject, String text) throws NamingException, MessagingException {
		send(settings.getRecipient(), subject, text);
	}

	public void send(String to, String subject, String text) throws MessagingException {
		Properties properties = new Properties();
		properties.put("mail.smtp.host", settings.getHost());
		// Without a port the property is left out, and JavaMail's SMTP default port applies.
		if (settings.getPort() != null) {
			properties.put("mail.smtp.port", settings.getPort().toString());
		}
		// An empty or null username turns authentication off, and the session then gets no
		// authenticator.
		boolean authenticate = settings.getUsername() != null && !settings.getUsername().isEmpty();
		properties.put("mail.smtp.auth", String.valueOf(authenticate));
		Session session = Session.getInstance(properties, !authenticate ? null : new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(settings.getUsername(), settings.getPassword());
			}
		});
		MimeMessage message = new MimeMessage(session);
		// The sender's display name is encoded as UTF-8, and the encoding error is rewrapped so
		// callers handle only MessagingException.
		try {
			message.setFrom(new InternetAddress(settings.getSender(), settings.getRealname(), "UTF-8"));
		} catch (UnsupportedEncodingException ex) {
			throw new MessagingException(ex.getMessage(), ex);
		}
		// InternetAddress.parse accepts a comma-separated list, so one call can reach several
		// recipients.
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
		message.setSubject(subject, "UTF-8");
		message.setText(text, "UTF-8");
		Transport.send(message);
	}
}
