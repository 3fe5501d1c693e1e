package se.calrelix.venus.box.importing;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.Action;

import org.junit.jupiter.api.Test;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.box.BoxTests;
import se.calrelix.venus.box.action.NodeImportAction;
import se.calrelix.venus.box.node.VoucherNode;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.service.ServiceProvider;
import se.digitman.lightxml.XmlNode;

/**
 * B7: a financial year, a voucher number series, one voucher, customers and articles of the
 * preview go into the open organisation.
 */
class ImportPartsTest {

	@Test
	void importsPartsIntoTheOpenOrganisation() throws Exception {
		ServiceProvider services = BoxTests.login();
		OrganisationImportInvoker organisationImport = new OrganisationImportInvoker(BoxTests.parse(BoxTests.box("Delbolaget AB")).getChild("organisation"));
		organisationImport.start();
		BoxTests.await(organisationImport);
		Session session = HandlerFactory.getSessionHandler().getActiveSession();
		String db = session.getOrganisation().getDatabaseName();
		XmlNode parts = BoxTests.parse(BoxTests.box("Delbolaget AB").replace("2025", "2026").replace("number=\"1\" name=\"Kunden AB\"", "number=\"2\" name=\"Nya kunden AB\""))
				.getChild("organisation");
		XmlNode year = parts.getXmlNodeByPath("financial-years/year");

		FinancialYearImportInvoker yearImport = new FinancialYearImportInvoker(year);
		assertTrue(yearImport.mayImport());
		yearImport.start();
		BoxTests.await(yearImport);
		assertEquals(2, session.getFinancialYearService().findAll().size());
		FinancialYear openYear = session.getFinancialYear();
		assertEquals(2, services.getVoucherService().getVouchers(db, openYear.getId(), "A").size());

		XmlNode seriesA = year.getXmlNodeByPath("vouchers/voucher-number-series");
		for (Action action : new VoucherNode(seriesA.getChildren("voucher").get(1)).getActions(true)) {
			if (action instanceof NodeImportAction) {
				((NodeImportAction) action).performTask();
			}
		}
		BoxTests.awaitTrue(() -> services.getVoucherService().getVouchers(db, openYear.getId(), "A").size() == 3);

		XmlNode seriesB = year.getXmlNodeByPath("vouchers").getChildren("voucher-number-series").get(1);
		seriesB.addAttribute("number", "C");
		VoucherNumberSeriesImportInvoker seriesImport = new VoucherNumberSeriesImportInvoker(seriesB);
		seriesImport.start();
		BoxTests.await(seriesImport);
		assertEquals(1, services.getVoucherService().getVouchers(db, openYear.getId(), "C").size());

		VoucherNumberSeriesImportInvoker replacing = new VoucherNumberSeriesImportInvoker(seriesA);
		replacing.start();
		BoxTests.await(replacing);
		assertEquals(2, services.getVoucherService().getVouchers(db, openYear.getId(), "A").size());

		CustomersImportInvoker customersImport = new CustomersImportInvoker(parts.getChild("customers"));
		customersImport.start();
		BoxTests.await(customersImport);
		assertEquals(2, session.getCustomerService().findAll().size());

		ArticlesImportInvoker articlesImport = new ArticlesImportInvoker(parts.getChild("articles"));
		articlesImport.start();
		BoxTests.await(articlesImport);
		assertEquals(2, session.getArticleService().findAllArticleLists().size());
	}
}
