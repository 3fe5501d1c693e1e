/*
 * Tests that renaming preview nodes writes the new value into the underlying XML. Organisation
 * name, account, series, voucher and transaction names go into attributes, while identity number,
 * address parts and phone go into element text. A year node splits its name on the field separator
 * into the begins and ends attributes.
 */
package se.calrelix.venus.box.node;

import static org.junit.jupiter.api.Assertions.*;
import static se.calrelix.venus.box.BoxTests.rename;

import org.junit.jupiter.api.Test;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.box.BoxTests;
import se.digitman.lightxml.XmlNode;

/**
 * B10: values edited in the preview are written into the box document.
 */
class RenameNodeTest {

	@Test
	void editedValuesGoIntoTheDocument() {
		XmlNode organisation = BoxTests.parse(BoxTests.box("Namnbolaget AB")).getChild("organisation");
		XmlNode address = organisation.getChild("address");
		XmlNode year = organisation.getXmlNodeByPath("financial-years/year");
		XmlNode series = year.getXmlNodeByPath("vouchers/voucher-number-series");
		XmlNode voucher = series.getChild("voucher");
		// The box text has no phone, so one is built with the document's phone element and added
		// to the organisation.
		XmlNode phoneNode = BoxDocumentNode.PHONE.createNode("08-1");
		phoneNode.addAttribute("label", "phone");
		organisation.addChild(phoneNode);

		rename(new OrganisationNode(organisation), "Nya namnet AB");
		rename(new CorporateIdentityNumberNode(organisation.getChild("corporate-identity-number")), "556000-0009");
		rename(new AddressLineNode(address.getChild("address-line")), "Torget 3");
		rename(new ZipNode(address.getChild("zip")), "222 33");
		rename(new CityNode(address.getChild("city")), "Malmö");
		rename(new PhoneNode(phoneNode), "08-2");
		rename(new AccountNode(year.getXmlNodeByPath("accounts/account")), "Bankkonto");
		// A series is renamed through its number attribute, not its label.
		rename(new VoucherNumberSeriesNode(series), "E");
		rename(new VoucherNode(voucher), "Faktura 1");
		rename(new TransactionNode(voucher.getChild("transaction")), "Kund");
		// Begins and ends are joined with the field separator, which setName splits into the two
		// attributes.
		new YearNode(year).setName("2025-02-01" + AbstractBoxNode.getFieldSeparator() + "2026-01-31");
		// A name without the separator leaves begins and ends as they were: the final assertion
		// still expects 2025-02-01 and 2026-01-31.
		new YearNode(year).setName("2025-03-01");

		assertEquals("Nya namnet AB", organisation.getAttribute("name"));
		assertEquals("556000-0009 Torget 3 222 33 Malmö 08-2", organisation.getChild("corporate-identity-number").getText() + " "
				+ address.getChild("address-line").getText() + " " + address.getChild("zip").getText() + " " + address.getChild("city").getText() + " " + phoneNode.getText());
		assertEquals("Bankkonto", year.getXmlNodeByPath("accounts/account").getAttribute("label"));
		assertEquals("E", series.getAttribute("number"));
		assertEquals("Faktura 1", voucher.getAttribute("label"));
		assertEquals("Kund", voucher.getChild("transaction").getAttribute("label"));
		assertEquals("2025-02-01 2026-01-31", year.getAttribute("begins") + " " + year.getAttribute("ends"));
	}
}
