/*
 * Tests the whole-organisation import: values renamed through preview nodes after the invoker is
 * built reach the stored organisation, and importing again replaces the organisation of the same
 * name after writing a backup. It also checks that country names are read, and that an import that
 * fails or that the licence refuses shows an error dialog and leaves no active session. Each
 * scenario logs in, parses a variant of the box text, starts an invoker and awaits it before
 * reading the result through the session and licence handler services.
 */
package se.calrelix.venus.box.importing;

import static org.junit.jupiter.api.Assertions.*;
import static se.calrelix.venus.box.BoxTests.rename;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;
import org.openide.util.NbPreferences;

import se.calrelix.venus.base.options.WorkflowPanel;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.box.BoxTests;
import se.calrelix.venus.box.file.BoxFileToXmlDocumentConverter;
import se.calrelix.venus.box.node.AddressLineNode;
import se.calrelix.venus.box.node.CityNode;
import se.calrelix.venus.box.node.CorporateIdentityNumberNode;
import se.calrelix.venus.box.node.PhoneNode;
import se.calrelix.venus.box.node.ZipNode;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.domain.support.Country;
import se.calrelix.venus.core.service.ServiceProvider;
import se.digitman.lightxml.XmlNode;

/**
 * B6: the previewed organisation is imported whole, with the values edited in the preview, and
 * replaces one of the same name; countries given by name are read, and an import that fails or
 * that the licence refuses is told.
 */
class OrganisationImportInvokerTest {

	@Test
	void importsTheOrganisationAndReplacesOneOfTheSameName() throws Exception {
		ServiceProvider services = BoxTests.login();
		// A phone element is spliced in before tax-accounts so that PhoneNode has something to
		// rename.
		XmlNode organisationNode = BoxTests.parse(BoxTests.box("Helbolaget AB").replace("<tax-accounts>", "<phone label=\"phone\">08-1</phone><tax-accounts>")).getChild("organisation");
		OrganisationImportInvoker invoker = new OrganisationImportInvoker(organisationNode);
		assertTrue(invoker.mayImport());
		// B10: the preview keeps this invoker while its values are edited (Redigera...).
		XmlNode address = organisationNode.getChild("address");
		// The renames edit the tree the invoker already holds, and the assertions below expect the
		// edited values, so the invoker must read the tree when it starts.
		rename(new CorporateIdentityNumberNode(organisationNode.getChild("corporate-identity-number")), "556000-0009");
		rename(new AddressLineNode(address.getChild("address-line")), "Torget 3");
		rename(new ZipNode(address.getChild("zip")), "222 33");
		rename(new CityNode(address.getChild("city")), "Malmö");
		rename(new PhoneNode(organisationNode.getChild("phone")), "08-2");
		invoker.start();
		BoxTests.await(invoker);

		Session session = HandlerFactory.getSessionHandler().getActiveSession();
		Organisation organisation = session.getOrganisation();
		String db = organisation.getDatabaseName();
		assertEquals("Helbolaget AB", organisation.getName());
		assertEquals("5560000009 Torget 3 222 33 Malmö 08-2", organisation.getCorporateIdentityNumber() + " " + organisation.getInvoiceAddress().getLine2() + " "
				+ organisation.getInvoiceAddress().getZip() + " " + organisation.getInvoiceAddress().getCity() + " " + organisation.getPhone());
		assertEquals("30", session.getPropertyService().findByEntity(organisation).get(0).getPropValue());
		assertEquals(1, services.getTaxAccountService().findAll(db).size());
		FinancialYear year = session.getFinancialYearService().findAll().get(0);
		assertEquals(2, services.getVoucherService().getVouchers(db, year.getId(), "A").size());
		assertEquals(1, services.getVoucherService().getVouchers(db, year.getId(), "B").size());
		Customer customer = session.getCustomerService().findAll().get(0);
		assertEquals("Kunden AB", customer.getName());
		assertEquals("viktig", session.getPropertyService().findByEntity(customer).get(0).getPropValue());
		assertEquals("Tjänst", session.getArticleService().findAllArticleLists().get(0).getArticles().get(0).getName());
		Order order = session.getOrderService().findAll().get(0);
		// Customer name, article name and invoice number are joined so that one assertion covers
		// the order and its links.
		assertEquals("Kunden AB Tjänst 1001", order.getCustomerData().getName() + " " + order.getArticleDataSet().iterator().next().getName() + " " + order.getInvoice().getNumber());

		// The same node again carries the same name, so this import replaces the organisation just
		// imported.
		OrganisationImportInvoker replacing = new OrganisationImportInvoker(organisationNode);
		replacing.start();
		// The replaced organisation is deleted in start(), so its backup is written by then.
		File[] backups = new File(NbPreferences.forModule(WorkflowPanel.class).get("BACKUP_DIRECTORY", "")).listFiles();
		assertEquals(1, backups.length);
		XmlNode backedUpYear = new BoxFileToXmlDocumentConverter(backups[0]).parse().getRoot().getXmlNodeByPath("organisation/financial-years/year");
		// The backup holds the replaced organisation's year with both series A and B.
		assertEquals(2, backedUpYear.getChild("vouchers").getChildren("voucher-number-series").size());
		BoxTests.await(replacing);
		List<Organisation> named = HandlerFactory.getLicenceHandler().getOrganisationService().findByName("Helbolaget AB");
		assertEquals(1, named.size());
		// The replacement is a new record with a new id, not an update in place.
		assertNotEquals(organisation.getId(), named.get(0).getId());
	}

	@Test
	void readsCountryNamesAndTellsOfAnImportThatFailsOrIsRefused() throws Exception {
		ServiceProvider services = BoxTests.login();
		List<LogRecord> errors = BoxTests.errorDialogs();
		// The country is given by the name Norge instead of the code SE, and both the
		// organisation's and the customer's invoice address must come back as Country.NO.
		OrganisationImportInvoker named = new OrganisationImportInvoker(BoxTests.parse(BoxTests.box("Landbolaget AB").replace("<country>SE</country>", "<country>Norge</country>")).getChild("organisation"));
		named.start();
		BoxTests.await(named);
		Session session = HandlerFactory.getSessionHandler().getActiveSession();
		assertEquals(Country.NO, session.getOrganisation().getInvoiceAddress().getCountry());
		assertEquals(Country.NO, session.getCustomerService().findAll().get(0).getInvoiceAddress().getCountry());

		// A customer number with a letter fails the import after the organisation is saved.
		HandlerFactory.getSessionHandler().closeActiveSession();
		OrganisationImportInvoker failing = new OrganisationImportInvoker(BoxTests.parse(BoxTests.box("Kundfelbolaget AB").replace("number=\"1\" name=\"Kunden AB\"", "number=\"K1\" name=\"Kunden AB\"")).getChild("organisation"));
		failing.start();
		assertThrows(ExecutionException.class, () -> BoxTests.await(failing));
		// The list counts dialogs since errorDialogs was called, so this failure is the first one.
		assertEquals(1, errors.size());
		assertNull(HandlerFactory.getSessionHandler().getActiveSession());

		// A licence that allows no organisation refuses a new one.
		String key = services.getLicenceService().createTryout("Fullbolaget AB", "Bo Ek", "Box 2", "222 22", "Lund", "SE", "bo@example.com", "046-222222");
		services.getLicenceService().setNbrOfOrganisations(key, 0);
		// Making the new key the handler's licence means that the next import is checked against
		// it.
		HandlerFactory.getLicenceHandler().setLicenceKey(key);
		OrganisationImportInvoker refused = new OrganisationImportInvoker(BoxTests.parse(BoxTests.box("Spärrbolaget AB")).getChild("organisation"));
		refused.start();
		assertThrows(ExecutionException.class, () -> BoxTests.await(refused));
		assertEquals(2, errors.size());
		assertNull(HandlerFactory.getSessionHandler().getActiveSession());
		// Nothing is stored under the refused name, so the refusal comes before the organisation
		// is saved.
		assertTrue(HandlerFactory.getLicenceHandler().getOrganisationService().findByName("Spärrbolaget AB").isEmpty());
	}
}
