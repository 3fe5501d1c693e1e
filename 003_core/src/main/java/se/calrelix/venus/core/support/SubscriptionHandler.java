/*
 * Builds a plain-text notification mail from a licence key's customer and subscription data. It
 * sends the mail through a MailSender set up with the system mail settings. Mail failures are
 * logged at SEVERE level and are not passed on, so executeChange returns normally even when
 * nothing was sent.
 */
package se.calrelix.venus.core.support;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.MessagingException;
import javax.naming.NamingException;

import se.calrelix.venus.core.ModeResolver;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.digitman.util.DateUtilities;

/**
 * Handles actions related to subscription changes.
 *
 */
public class SubscriptionHandler {
	private MailSender mailSender;

	public SubscriptionHandler() {
		// The mail settings are read once here, because SystemMailSettings reads every value while
		// its fields are initialised.
		mailSender = new MailSender(new SystemMailSettings());
	}

	/**
	 * Sends a notification mail describing the changed subscription data.
	 */
	public void executeChange(LicenceKey subscription) {
		// Subject and body are built before sending. An exception thrown while building them, such
		// as a null invoicing interval, reaches the caller, unlike mail errors.
		try {
			mailSender.send(createSubject(subscription), createMessage(subscription));
		} catch (NamingException ex) {
			Logger.getLogger(SubscriptionHandler.class.getName()).log(Level.SEVERE, null, ex);
		} catch (MessagingException ex) {
			Logger.getLogger(SubscriptionHandler.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	private String createMessage(LicenceKey licence) {
		StringBuilder builder = new StringBuilder();
		// The body uses the platform line separator, so its line endings depend on the host
		// system.
		String newLine = System.getProperty("line.separator");

		builder.append("Licensnyckel: ").append(licence.getId()).append(newLine);
		builder.append("Kundnummer: ").append(licence.getCustomerId()).append(newLine);
		builder.append("Kund: ").append(licence.getCustomerName()).append(newLine);
		// The address comes out as box, comma, zip, city and country, for example "Box 1,12345
		// City Country", with no space after the comma.
		builder.append("Adress: ").append(licence.getCustomerBox()).append(",")
				.append(licence.getCustomerZip()).append(" ")
				.append(licence.getCustomerCity()).append(" ")
				.append(licence.getCustomerCountry()).append(newLine);
		builder.append("Telefon: ").append(licence.getCustomerPhone()).append(newLine);
		builder.append("Faktureringsadress: ").append(licence.getCustomerEmail()).append(newLine);
		builder.append(newLine);
		builder.append("Avtalsdatum: ").append(new DateUtilities(licence.getSubscriptionChanged()).toString()).append(newLine);
		builder.append("Testperiodes utgång: ").append(new DateUtilities(licence.getExpires()).toString()).append(newLine);
		builder.append("Faktureringsintervall: ").append(licence.getInvoicingInterval().getDisplayName()).append(newLine);
		builder.append(newLine);
		builder.append("Antal företag: ").append(licence.getNbrOfOrganisations()).append(newLine);
		builder.append("Antal användare: ").append(licence.getNbrOfUsers()).append(newLine);
		builder.append(newLine);
		// The licence id is appended directly to the crm/url setting, with no separator added.
		builder.append("Länk till Crm: ").append(ModeResolver.getSetting("crm/url")).append(licence.getId());

		return builder.toString();
	}

	private String createSubject(LicenceKey licence) {
		StringBuilder builder = new StringBuilder();

		// For example, id K1 and customer 42 give "BLe - kund K1 / 42 har valt
		// faktureringsintervall".
		builder.append("BLe - kund ")
				.append(licence.getId()).append(" / ")
				.append(licence.getCustomerId()).append(" ")
				.append("har valt faktureringsintervall");

		return builder.toString();
	}
}
