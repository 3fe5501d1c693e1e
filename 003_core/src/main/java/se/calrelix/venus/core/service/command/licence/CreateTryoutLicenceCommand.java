/*
 * Builds a customer-created licence from the contact details given at construction, adds DEMO
 * links for the accounting and invoicing modules, saves it and returns its id. Whether the licence
 * starts as DEMO or goes through mail confirmation depends on whether a licence stored under the
 * key "*" exists. The confirmation mail carries the licence's hash seed, which
 * ConfirmLicenceCommand looks up to turn an UNCONFIRMED licence into DEMO. No administrator check
 * is made here.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.Date;

import se.calrelix.venus.core.ModeResolver;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;
import se.calrelix.venus.core.domain.licence.OptionalModule;
import se.calrelix.venus.core.domain.licence.OptionalModuleStatus;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;
import se.calrelix.venus.core.support.MailSender;

/* Creates a DEMO licence if the dummy customer is present in the database.
 * Else creates an UNCONFIRMED licence and initiates sending of a confirmation mail. */
public class CreateTryoutLicenceCommand extends AbstractLicenceCommand<String> {

	private final String name;
	private final String ref;
	private final String box;
	private final String city;
	private final String zip;
	private final String country;
	private final String email;
	private final String phone;
	
	/**
	 * The parameters come in the order name, ref, box, zip, city, so zip comes before city, unlike
	 * in the field declarations.
	 */
	public CreateTryoutLicenceCommand(String name, String ref, String box, String zip, String city, String country, String email, String phone) {
		this.name = name;
		this.ref = ref;
		this.box = box;
		this.zip = zip;
		this.city = city;
		this.country = country;
		this.email = email;
		this.phone = phone;
	}

	@Override
	public String execute() {
		LicenceKey licenceKey = new LicenceKey();
		licenceKey.setCustomerName(name);
		licenceKey.setCustomerRef(ref);
		licenceKey.setCustomerBox(box);
		licenceKey.setCustomerZip(zip);
		licenceKey.setCustomerCity(city);
		licenceKey.setCustomerCountry(country);
		licenceKey.setCustomerEmail(email);
		licenceKey.setCustomerPhone(phone);
		licenceKey.setNotes("Skapad av kund"); // for administrative purposes
		
		// When the "*" licence exists, the new licence is set to DEMO at once and no mail is sent;
		// otherwise its status is not set here and a confirmation mail goes out.
		LicenceKey dummyKey = getDaoFactory().getLicenceKeyDao().findByPrimaryKey("*");
		if (dummyKey != null) {
			licenceKey.setSubscriptionStatus(SubscriptionStatus.DEMO);
		} else {
			// The mail is built before the save, so it uses whatever hash seed the key holds
			// before it is stored.
			createConfirmationEmail(licenceKey);
		}
		
		licenceKey.addModuleAssociation(createDemoModuleAssociation(licenceKey, "se.calrelix.venus.accounting"));
		licenceKey.addModuleAssociation(createDemoModuleAssociation(licenceKey, "se.calrelix.venus.invoicing"));
		
		getDaoFactory().getLicenceKeyDao().save(licenceKey);
		return licenceKey.getId();
	}

	private void createConfirmationEmail(LicenceKey licenceKey) {
		// Any exception while building or sending the mail is caught and dropped, so execute still
		// goes on to save the licence.
		try {
			new MailSender().send(
					email,
					"Aktivera din Acme-licens",
					new StringBuilder()
						.append("Klicka p\u00e5 den h\u00e4r l\u00e4nken f\u00f6r att aktivera din Acme Redovisning-licens: \n")
						.append(ModeResolver.getSetting("licence-confirm-settings/url"))
						.append(licenceKey.getHashSeed())
						.append("\n")
						.append("\n")
						.append("Mer information om Acme Redovisning hittar du p\u00e5 http://www.acme-redovisning.example")
						.append("\n")
						.append("\n")
						.append("Med v\u00e4nlig h\u00e4lsning")
						.append("\n")
						.append("\n")
						.append("Acme Redovisning")
						.append("\n")
						.append("Tel: 0000-000000")
						.append("\n")
						.append("\n")
						.append("support@vendor.example")
						.append("\n")
						.append("www.vendor.example")
						.append("\n")
						.append("facebook.com/acmeredovisning")
						.append("\n")
						.append("newsroom.vendor.example")
						.toString()
					);
		} catch (Exception ignore) {
		}
	}

	/**
	 * Each link uses one creation time, and its expiry is 2,592,000,000 ms (30 days) after it.
	 */
	private ModuleLicenceAssociation createDemoModuleAssociation(LicenceKey key, String moduleId) {
		Date created = new Date();
		OptionalModule module = getDaoFactory().getOptionalModuleDao().findByPrimaryKey(moduleId);
		ModuleLicenceAssociation moduleLicenceAssociation = new ModuleLicenceAssociation(module, key, created);
		moduleLicenceAssociation.setStatus(OptionalModuleStatus.DEMO);
		moduleLicenceAssociation.setDemoExpires(new Date(created.getTime()+30*24*60*60*1000L)); // one month demo
		return moduleLicenceAssociation;
	}

}
