package se.calrelix.venus.box.importing;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.box.BoxTests;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.ServiceProvider;
import se.digitman.lightxml.XmlNode;

/**
 * B6: the previewed organisation is imported whole, and replaces one of the same name.
 */
class OrganisationImportInvokerTest {

	@Test
	void importsTheOrganisationAndReplacesOneOfTheSameName() throws Exception {
		ServiceProvider services = BoxTests.login();
		XmlNode organisationNode = BoxTests.parse(BoxTests.box("Helbolaget AB")).getChild("organisation");
		OrganisationImportInvoker invoker = new OrganisationImportInvoker(organisationNode);
		assertTrue(invoker.mayImport());
		invoker.start();
		BoxTests.await(invoker);

		Session session = HandlerFactory.getSessionHandler().getActiveSession();
		Organisation organisation = session.getOrganisation();
		String db = organisation.getDatabaseName();
		assertEquals("Helbolaget AB", organisation.getName());
		assertEquals("Stockholm", organisation.getInvoiceAddress().getCity());
		assertEquals("Gatan 1", organisation.getInvoiceAddress().getLine2());
		assertEquals("30", session.getPropertyService().findByEntity(organisation).get(0).getPropValue());
		assertEquals(1, services.getTaxAccountService().findAll(db).size());
		FinancialYear year = session.getFinancialYearService().findAll().get(0);
		assertEquals(2, services.getVoucherService().getVouchers(db, year.getId(), "A").size());
		assertEquals(1, services.getVoucherService().getVouchers(db, year.getId(), "B").size());
		Customer customer = session.getCustomerService().findAll().get(0);
		assertEquals("Kunden AB", customer.getName());
		assertEquals("viktig", session.getPropertyService().findByEntity(customer).get(0).getPropValue());
		assertEquals("Tjänst", session.getArticleService().findAllArticleLists().get(0).getArticles().get(0).getName());

		OrganisationImportInvoker replacing = new OrganisationImportInvoker(organisationNode);
		replacing.start();
		BoxTests.await(replacing);
		List<Organisation> named = HandlerFactory.getLicenceHandler().getOrganisationService().findByName("Helbolaget AB");
		assertEquals(1, named.size());
		assertNotEquals(organisation.getId(), named.get(0).getId());
	}
}
