package se.calrelix.venus.core.service;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import se.calrelix.venus.core.ModeResolver;
import se.calrelix.venus.core.domain.licence.InvoicingInterval;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.remote.RemoteServiceProvider;
import se.calrelix.venus.core.support.SubscriptionHandler;
import se.calrelix.venus.core.support.mail.Message;
import se.calrelix.venus.core.support.mail.MessageFactory;

/**
 * C17: a user's mail and the system mails, sent to GreenMail on loopback through the mail settings
 * of the deployed mode (src/test/deployed/.../defaults.xml). Run by the deployed surefire execution.
 */
class MailTest {
	/**
	 * The provider is built in local mode, but the assumption below decides whether any test here
	 * runs.
	 */
	private static final ServiceProvider provider = new RemoteServiceProvider("local");
	private static GreenMail greenMail;

	@BeforeAll
	static void smtpServer() {
		// When this assumption fails, JUnit aborts the setup and skips every test in the class.
		Assumptions.assumeFalse(ModeResolver.isLocalMode(), "the mail settings come from defaults.xml");
		// The host and port must be the ones that the deployed mode's mail settings send to.
		greenMail = new GreenMail(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
	}

	@AfterAll
	static void stop() {
		// greenMail stays null when the assumption skipped the setup.
		if (greenMail != null) {
			greenMail.stop();
		}
	}

	/**
	 * The last mail delivered to a mailbox of the domain.
	 */
	static MimeMessage mailTo(String domain) throws InterruptedException {
		// Up to 50 polls 100 ms apart, about five seconds in all, because delivery may lag behind
		// the send call.
		for (int i = 0; i < 50; i++) {
			MimeMessage[] messages = greenMail.getReceivedMessagesForDomain(domain);
			if (messages.length > 0) {
				// The newest mail is the last one in the array.
				return messages[messages.length - 1];
			}
			Thread.sleep(100);
		}
		// fail always throws; the return is only there to satisfy the method's return type.
		return fail("Ingen post till " + domain);
	}

	/**
	 * Wraps the checked exception so the call can be used inside the stream filter at the end of
	 * the last test.
	 */
	static String subject(MimeMessage message) {
		try {
			return message.getSubject();
		} catch (MessagingException ex) {
			throw new IllegalStateException(ex);
		}
	}

	@Test
	void tryoutIsConfirmedThroughTheLinkInItsMail() throws Exception {
		LicenceService licenceService = provider.getLicenceService();
		String key = licenceService.createTryout("Provbolaget AB", "Eva Prov", "Gatan 9", "999 99", "Ystad", "SE", "eva@prov.example", "0411-9999");
		// A new tryout stays unverified until its mailed link is used.
		assertFalse(licenceService.isVerified(key));

		MimeMessage mail = mailTo("prov.example");
		assertEquals("Aktivera din Acme-licens", mail.getSubject());
		assertEquals(new InternetAddress("system@venus.example", "Venus"), mail.getFrom()[0]);
		// The id in the link may be negative, hence the optional minus sign; the captured text is
		// passed to confirmLicence unchanged.
		Matcher link = Pattern.compile("http://venus\\.example/bekrafta\\?id=(-?\\d+)").matcher((String) mail.getContent());
		assertTrue(link.find(), (String) mail.getContent());
		// Confirmation returns the licence key followed by the contact address it was mailed to.
		assertEquals(List.of(key, "eva@prov.example"), licenceService.confirmLicence(link.group(1)));
		assertTrue(licenceService.isVerified(key));
		// After confirmation the status is DEMO rather than UNCONFIRMED.
		assertEquals(SubscriptionStatus.DEMO, licenceService.getSubscriptionStatus(key));
	}

	@Test
	void newPasswordIsMailedToTheUserAndLetsHimIn() throws Exception {
		String key = provider.getLicenceService().createTryout("Lösenbolaget AB", "Lars Lös", "Gatan 10", "101 01", "Mora", "SE", "lars@losen.example", "0250-1010");
		// The provider is switched to the new key before the user service is fetched and used.
		provider.setLicenceKey(key);
		UserService userService = provider.getUserService();
		VenusUser user = new VenusUser();
		user.setName("Lars Lös");
		user.setUsername("lars");
		user.setPassword("gammalt");
		user.setEmail("lars@anvandare.example");
		user.setAdmin(true);
		Long id = userService.save(key, user, user);

		// The user is looked up by e-mail address, so the new password goes to the user's own
		// address, not to the licence contact.
		userService.generateNewPassword(key, "lars@anvandare.example");
		MimeMessage mail = mailTo("anvandare.example");
		assertEquals("Nytt lösenord", mail.getSubject());
		String text = (String) mail.getContent();
		// \S+ takes the password up to the first whitespace.
		Matcher password = Pattern.compile("Nytt lösenord: (\\S+)").matcher(text);
		assertTrue(password.find(), text);
		assertTrue(text.contains("Användarnamn: lars"), text);
		assertEquals(id, userService.getUserByLoginAttempt(key, "lars", password.group(1)).getId());
		// The old password no longer logs in.
		assertNull(userService.getUserByLoginAttempt(key, "lars", "gammalt"));
	}

	@Test
	void subscriptionChangeIsMailedToTheDefaultRecipient() throws Exception {
		LicenceKey licence = new LicenceKey("A123#B12345-6");
		licence.setCustomerId("4711");
		licence.setCustomerName("Abonnentbolaget AB");
		licence.setInvoicingInterval(InvoicingInterval.SIX_MONTHS);
		licence.setSubscriptionChanged(new Date());
		licence.setExpires(new Date());
		// executeChange builds and sends the mail from the licence data alone; nothing is saved
		// first.
		new SubscriptionHandler().executeChange(licence);

		MimeMessage mail = mailTo("venus.example");
		assertEquals("kundtjanst@venus.example", mail.getAllRecipients()[0].toString());
		// The subject carries both the licence key and the customer id.
		assertEquals("BLe - kund A123#B12345-6 / 4711 har valt faktureringsintervall", mail.getSubject());
		String text = (String) mail.getContent();
		// SIX_MONTHS is written out as "6 månader".
		assertTrue(text.contains("Faktureringsintervall: 6 månader"), text);
		assertTrue(text.contains("Länk till Crm: http://crm.venus.example/licens/A123#B12345-6"), text);
	}

	@Test
	void usersMailGoesFromHimToEveryRecipientWithItsAttachment() throws Exception {
		VenusUser user = new VenusUser();
		user.setName("Åke Säljare");
		user.setEmail("ake@saljare.example");
		// The arguments are the To recipients, the subject and the body text.
		Message message = MessageFactory.createMessage(List.of("inkop@kund.example"), "Faktura 1001", "Hej, här kommer fakturan.");
		message.setBccRecipients(List.of("arkiv@arkiv.example"));
		message.addAttachment(MessageFactory.createAttachment("Faktura 1001: 1250 kr", "faktura-1001.txt", "text/plain"));
		// The mail is sent as the user, so his name and address become the sender.
		provider.getMailService().send("org_test", user, message);

		MimeMessage mail = mailTo("kund.example");
		assertEquals(new InternetAddress("ake@saljare.example", "Åke Säljare"), mail.getFrom()[0]);
		assertEquals("Faktura 1001", mail.getSubject());
		// A mail with an attachment arrives as a multipart: part 0 is the body text and part 1 is
		// the attachment.
		Multipart parts = (Multipart) mail.getContent();
		assertEquals("Hej, här kommer fakturan.", parts.getBodyPart(0).getContent());
		assertEquals("faktura-1001.txt", parts.getBodyPart(1).getFileName());
		assertEquals("Faktura 1001: 1250 kr", parts.getBodyPart(1).getContent());
		// One copy for the To recipient and one for the Bcc recipient, whose address no header shows.
		assertEquals(2, Arrays.stream(greenMail.getReceivedMessages()).filter(m -> subject(m).equals("Faktura 1001")).count());
	}
}
