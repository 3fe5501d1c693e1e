/*
 * Tests the vCard pipeline in both directions: text is parsed into an xCard document, a customer
 * is produced from its single card, a customer or an organisation with a user is turned back into
 * xCard, and xCard is written out as vCard text in versions 2.1, 3.0 and 4.0. Most tests push one
 * sample card through several of these steps and check the same customer fields after each, so a
 * field lost at any step fails. The parser also reads xCard XML text, which lets tests feed
 * hand-built documents.
 */
package se.calrelix.venus.core.io.vcard;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerAddress;
import se.calrelix.venus.core.domain.meta.Address;
import se.calrelix.venus.core.domain.meta.EntityFactory;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.domain.support.Country;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;

/**
 * C18: vCard text and xCard documents of customers and organisations.
 */
class VcardConversionTest {
	/**
	 * The sample is a version 2.1 card with a punctuated cell number and typed invoice and
	 * delivery addresses in two countries; the trailing empty string makes join end the text with
	 * a newline.
	 */
	private static final String VCARD = String.join("\n",
			"BEGIN:VCARD",
			"VERSION:2.1",
			"N:Ström;Åsa",
			"FN:Åsa Ström",
			"TEL;CELL:(08) 555-12",
			"ADR;INVOICE:;;Storgatan 1;Stockholm;;111 22;Sverige",
			"ADR;DELIVERY:;;Lagervägen 9;Oslo;;0150;Norge",
			"EMAIL;INTERNET:asa@example.com",
			"URL:http://www.example.com/asa",
			"END:VCARD", "");

	static XmlDocument xcard(String text) {
		return new VcardToXmlConverter(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).parse();
	}

	/**
	 * Fails unless the document holds exactly one card, then builds the customer from it.
	 */
	static Customer customer(XmlDocument xcard) {
		List<XmlNode> cards = xcard.getRoot().getChildren("vcard");
		assertEquals(1, cards.size());
		return new CustomerProducer(cards.get(0)).parse();
	}

	static void assertAsa(Customer customer) {
		assertEquals("Åsa Ström", customer.getName());
		assertEquals("asa@example.com", customer.getEmailAddress());
		assertEquals("http://www.example.com/asa", customer.getHomepage());
		assertAddress(customer.getInvoiceAddress(), "invoice", "Storgatan 1", "111 22", "Stockholm", Country.SE);
		assertAddress(customer.getDeliveryAddress(), "delivery", "Lagervägen 9", "0150", "Oslo", Country.NO);
	}

	/**
	 * Comparing two lists checks all five fields at once and shows every mismatch in one failure
	 * message.
	 */
	static void assertAddress(CustomerAddress address, String label, String line1, String zip, String city, Country country) {
		assertEquals(List.of(label, line1, zip, city, country), List.of(address.getLabel(), address.getLine1(), address.getZip(), address.getCity(), address.getCountry()));
	}

	@Test
	void vcardTextBecomesACustomer() {
		XmlNode card = xcard(VCARD).getRoot().getChild("vcard");
		// The phone number is normalised into a tel URI: the parentheses go and the hyphen becomes
		// a space, so (08) 555-12 turns into tel:08 555 12.
		assertEquals("tel:08 555 12", card.getChild("tel").getChild("uri").getText());
		assertAsa(customer(xcard(VCARD)));
	}

	@Test
	void customerSurvivesTheRoundTripThroughXcardAndVcardText() {
		Customer customer = customer(xcard(VCARD));
		XmlDocument xcard = new CustomerToXcardConverter(customer).parse();
		assertAsa(customer(xcard));
		assertAsa(customer(xcard(xcard.toString())));
		String vcard = new XcardToVcardConverter(xcard.getRoot().getChild("vcard")).parse();
		assertTrue(vcard.startsWith("BEGIN:VCARD\nVERSION:2.1\nN:Ström;Åsa\nFN:Åsa Ström\n"), vcard);
		assertAsa(customer(xcard(vcard)));
		for (String version : List.of("3.0", "4.0")) {
			assertAsa(customer(xcard(new XcardToVcardConverter(xcard.getRoot().getChild("vcard"), version).parse())));
			// The cell type of the sample's TEL must survive conversion to 3.0 and 4.0 and back.
			XmlNode tel = xcard(new XcardToVcardConverter(xcard(VCARD).getRoot().getChild("vcard"), version).parse()).getRoot().getChild("vcard").getChild("tel");
			assertEquals(List.of("cell", "tel:08 555 12"), List.of(tel.getChild("parameters").getChild("type").getText(), tel.getChild("uri").getText()), version);
		}
	}

	@Test
	void quotedPrintableIsDecodedWhereAVersion21CardSaysSo() {
		// The ADR line ends with a quoted-printable soft break, so its value continues on the next
		// physical line and must be joined with it before decoding.
		Customer customer = customer(xcard(String.join("\n", "BEGIN:VCARD", "VERSION:2.1",
				"N;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:=C3=96berg;P=C3=A4r",
				"ADR;INVOICE;ENCODING=QUOTED-PRINTABLE:;;V=C3=A4gen 1;Malm=",
				"=C3=B6;;211 11;Sverige", "END:VCARD", "")));
		assertEquals("Pär Öberg", customer.getName());
		assertAddress(customer.getInvoiceAddress(), "invoice", "Vägen 1", "211 11", "Malmö", Country.SE);
	}

	@Test
	void oneWordCustomerNameIsAllSurname() {
		Customer customer = customer(xcard(VCARD));
		customer.setName("Ica");
		// A one-word name has no given part: the whole name becomes the surname and the given name
		// is empty.
		XmlNode name = new CustomerToXcardConverter(customer).parse().getRoot().getChild("vcard").getChild("n");
		assertEquals(List.of("Ica", ""), List.of(name.getChild("surname").getText(), name.getChild("given").getText()));
	}

	@Test
	void linesWithoutParametersAndShortAddressesAreRead() {
		XmlDocument xcard = xcard(String.join("\n", "BEGIN:VCARD", "VERSION:2.1", "N:Ström;Åsa", "TEL:(08) 555-12",
				"ADR;INVOICE:;;Storgatan 1;Stockholm", "ADR:;;Lagervägen 9;Oslo;;0150;Norge", "END:VCARD", ""));
		assertEquals("tel:08 555 12", xcard.getRoot().getChild("vcard").getChild("tel").getChild("uri").getText());
		Customer customer = customer(xcard);
		// An address with only street and city yields an empty zip and still country SE, and an
		// ADR without a type becomes the delivery address.
		assertAddress(customer.getInvoiceAddress(), "invoice", "Storgatan 1", "", "Stockholm", Country.SE);
		assertAddress(customer.getDeliveryAddress(), "delivery", "Lagervägen 9", "0150", "Oslo", Country.NO);
		// In 4.0 a TEL with a TYPE parameter keeps its bare number as the uri, while VALUE=uri
		// keeps the tel: prefix and adds no type.
		List<XmlNode> tels = xcard(String.join("\n", "BEGIN:VCARD", "VERSION:4.0", "TEL;TYPE=cell:+46 8 555 12",
				"TEL;VALUE=uri:tel:+46 8 555 13", "END:VCARD", "")).getRoot().getChild("vcard").getChildren("tel");
		assertEquals(List.of("cell", "+46 8 555 12", "tel:+46 8 555 13"), List.of(tels.get(0).getChild("parameters").getChild("type").getText(),
				tels.get(0).getChild("uri").getText(), tels.get(1).getChild("uri").getText()));
		assertFalse(tels.get(1).getChild("parameters").hasChildNamed("type"));
		Customer version3 = customer(xcard(String.join("\n", "BEGIN:VCARD", "VERSION:3.0", "N:Ström;Åsa", "EMAIL;INTERNET:asa@example.com",
				"URL:http://www.example.com/a;b", "END:VCARD", "")));
		assertEquals(List.of("asa@example.com", "http://www.example.com/a;b"), List.of(version3.getEmailAddress(), version3.getHomepage()));
	}

	@Test
	void propertiesWithoutTypesAreWrittenWithoutEmptyParameters() {
		XmlNode card = xcard("<vcards><vcard><tel><uri>tel:08 555 12</uri></tel><x-skype><uri>asa.strom</uri></x-skype><adr><pobox/><ext/>"
				+ "<street>Storgatan 1</street><locality>Stockholm</locality><region/><code>111 22</code><country>Sverige</country></adr></vcard></vcards>")
				.getRoot().getChild("vcard");
		String adr = ":;;Storgatan 1;Stockholm;;111 22;Sverige", label = "Storgatan 1\\n111 22 Stockholm\\nSverige";
		for (String version : List.of("2.1", "3.0", "4.0")) {
			String vcard = new XcardToVcardConverter(card, version).parse();
			// 4.0 carries the address label as a LABEL parameter and marks the phone with
			// VALUE=uri, while 2.1 and 3.0 write a separate LABEL line. Matching a whole line
			// between newlines catches any empty parameter list left before the colon.
			List<String> lines = version.equals("4.0") ? List.of("TEL;VALUE=uri:tel:08 555 12", "X-SKYPE:asa.strom", "ADR;LABEL=" + label + adr)
					: List.of("TEL:08 555 12", "X-SKYPE:asa.strom", "ADR" + adr, "LABEL:" + label);
			for (String line : lines) {
				assertTrue(vcard.contains("\n" + line + "\n"), vcard);
			}
		}
	}

	@Test
	void timestampsKeepTheAfternoon() throws Exception {
		// An hour past noon makes the round trip fail if a pattern read hours on a 12-hour clock.
		Date afternoon = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2013-05-20 15:04:05");
		for (String version : List.of("2.1", "3.0", "4.0")) {
			SimpleDateFormat format = new SimpleDateFormat(Constants.TIMESTAMP_FORMATS.get(version));
			// 3.0 uses the extended form with dashes and colons; 2.1 and 4.0 use the basic form.
			assertEquals(version.equals("3.0") ? "2013-05-20T15:04:05Z" : "20130520T150405Z", format.format(afternoon));
			assertEquals(afternoon, format.parse(format.format(afternoon)));
		}
	}

	@Test
	void organisationAndItsUserMakeAWorkCard() {
		Organisation organisation = new Organisation();
		organisation.setName("Kortbolaget AB");
		organisation.setHomepage("http://www.example.com");
		// The test sets no country, yet the expected label and ADR lines end in Sverige.
		Address address = EntityFactory.createAddress(Address.INVOICE_ADDRESS);
		address.setLine1("Kortgatan 3");
		address.setZip("222 33");
		address.setCity("Lund");
		organisation.setInvoiceAddress(address);
		VenusUser user = new VenusUser();
		user.setName("Karl Kortsson");
		user.setEmail("karl@example.com");

		// The user's name becomes the formatted name and its last word the surname, while the
		// organisation gives org, address and homepage.
		XmlNode card = new OrganisationToXcardConverter(organisation, user).parse().getRoot().getChild("vcard");
		assertEquals("Karl Kortsson", card.getChild("fn").getChild("text").getText());
		assertEquals("Kortsson", card.getChild("n").getChild("surname").getText());
		assertEquals("Kortbolaget AB", card.getChild("org").getChild("text").getText());
		assertEquals("Kortgatan 3", card.getChild("adr").getChild("street").getText());
		// The label starts with the user's name, followed by the street, the zip and city line,
		// and the country.
		assertEquals("Karl Kortsson\nKortgatan 3\n222 33 Lund\nSverige", card.getChild("adr").getChild("parameters").getChild("label").getChild("text").getText());
		assertEquals("karl@example.com", card.getChild("email").getChild("text").getText());
		assertEquals("http://www.example.com", card.getChild("url").getChild("uri").getText());
		String vcard = new XcardToVcardConverter(card, "3.0").parse();
		// In 3.0 both addresses are typed WORK plus their role; the delivery address has every
		// field empty but the country.
		for (String line : List.of("ADR;TYPE=WORK,INVOICE:;;Kortgatan 3;Lund;;222 33;Sverige\n", "ADR;TYPE=WORK,DELIVERY:;;;;;;Sverige\n", "EMAIL;TYPE=WORK:karl@example.com", "URL;TYPE=WORK:http://www.example.com")) {
			assertTrue(vcard.contains("\n" + line), vcard);
		}
	}
}
