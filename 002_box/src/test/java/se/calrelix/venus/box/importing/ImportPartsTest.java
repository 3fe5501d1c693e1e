/*
 * Tests that the import invokers, each built on a node of a parsed box document, add single parts
 * to the organisation that a preceding organisation import made active, and that a part that fails
 * raises an error dialog instead of a finished status. Each test first imports a whole
 * organisation so that a session exists. It then parses an altered copy of the same box text and
 * gives its subtrees to the year, series, voucher, customer and article invokers. Every invoker is
 * started and then awaited before its effect is read back through the services.
 */
package se.calrelix.venus.box.importing;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.LogRecord;

import javax.swing.Action;

import org.junit.jupiter.api.Test;
import org.openide.awt.StatusDisplayer;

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
 * preview go into the open organisation; a part that cannot be imported is told, not reported
 * finished.
 */
class ImportPartsTest {

	@Test
	void importsPartsIntoTheOpenOrganisation() throws Exception {
		// The provider is kept because vouchers and series are looked up by database name and year
		// id, which the session alone does not offer here.
		ServiceProvider services = BoxTests.login();
		OrganisationImportInvoker organisationImport = new OrganisationImportInvoker(BoxTests.parse(BoxTests.box("Delbolaget AB")).getChild("organisation"));
		organisationImport.start();
		BoxTests.await(organisationImport);
		Session session = HandlerFactory.getSessionHandler().getActiveSession();
		String db = session.getOrganisation().getDatabaseName();
		// Replacing 2025 with 2026 makes the year adjoin the imported one, and the changed
		// customer line gives a second customer number, so the later imports add records instead
		// of matching existing ones.
		XmlNode parts = BoxTests.parse(BoxTests.box("Delbolaget AB").replace("2025", "2026").replace("number=\"1\" name=\"Kunden AB\"", "number=\"2\" name=\"Nya kunden AB\""))
				.getChild("organisation");
		XmlNode year = parts.getXmlNodeByPath("financial-years/year");

		FinancialYearImportInvoker yearImport = new FinancialYearImportInvoker(year);
		// mayImport is asked before start, as the preview would before it offers the import.
		assertTrue(yearImport.mayImport());
		yearImport.start();
		BoxTests.await(yearImport);
		// One year came with the organisation, so the year import brings the count to 2; the
		// session's year read next is expected to hold 2 vouchers in series A.
		assertEquals(2, session.getFinancialYearService().findAll().size());
		FinancialYear openYear = session.getFinancialYear();
		assertEquals(2, services.getVoucherService().getVouchers(db, openYear.getId(), "A").size());

		XmlNode seriesA = year.getXmlNodeByPath("vouchers/voucher-number-series");
		// The second voucher of series A is imported through the node's actions; only
		// NodeImportAction instances are run, so the node's other actions are left alone.
		for (Action action : new VoucherNode(seriesA.getChildren("voucher").get(1)).getActions(true)) {
			if (action instanceof NodeImportAction) {
				((NodeImportAction) action).performTask();
			}
		}
		// performTask gives no handle to await, so the test polls until the count rises from 2 to
		// 3.
		BoxTests.awaitTrue(() -> services.getVoucherService().getVouchers(db, openYear.getId(), "A").size() == 3);

		// Renumbering the second series to C before import makes it a new series, so exactly its 1
		// voucher appears under C.
		XmlNode seriesB = year.getXmlNodeByPath("vouchers").getChildren("voucher-number-series").get(1);
		seriesB.addAttribute("number", "C");
		VoucherNumberSeriesImportInvoker seriesImport = new VoucherNumberSeriesImportInvoker(seriesB);
		seriesImport.start();
		BoxTests.await(seriesImport);
		assertEquals(1, services.getVoucherService().getVouchers(db, openYear.getId(), "C").size());

		// Importing series A again replaces it: the count falls from 3 back to the 2 vouchers in
		// the document instead of growing to 5.
		VoucherNumberSeriesImportInvoker replacing = new VoucherNumberSeriesImportInvoker(seriesA);
		replacing.start();
		BoxTests.await(replacing);
		assertEquals(2, services.getVoucherService().getVouchers(db, openYear.getId(), "A").size());

		// A series with no vouchers still creates the series; the check finds D among the labels,
		// so the number attribute is what becomes the stored label.
		VoucherNumberSeriesImportInvoker emptySeries = new VoucherNumberSeriesImportInvoker(BoxTests.parse("<voucher-number-series number=\"D\" label=\"Tom\"/>"));
		emptySeries.start();
		BoxTests.await(emptySeries);
		assertTrue(services.getFinancialYearService().getVoucherNumberSeries(db, openYear.getId()).stream().anyMatch(series -> series.getLabel().equals("D")));

		CustomersImportInvoker customersImport = new CustomersImportInvoker(parts.getChild("customers"));
		customersImport.start();
		BoxTests.await(customersImport);
		// The first customer plus the renumbered one make 2.
		assertEquals(2, session.getCustomerService().findAll().size());

		ArticlesImportInvoker articlesImport = new ArticlesImportInvoker(parts.getChild("articles"));
		articlesImport.start();
		BoxTests.await(articlesImport);
		// The list from the organisation import plus the imported one make 2.
		assertEquals(2, session.getArticleService().findAllArticleLists().size());
	}

	@Test
	void tellsOfAPartThatCannotBeImported() throws Exception {
		ServiceProvider services = BoxTests.login();
		List<LogRecord> errors = BoxTests.errorDialogs();
		OrganisationImportInvoker organisationImport = new OrganisationImportInvoker(BoxTests.parse(BoxTests.box("Felbolaget AB")).getChild("organisation"));
		organisationImport.start();
		BoxTests.await(organisationImport);
		Session session = HandlerFactory.getSessionHandler().getActiveSession();
		String db = session.getOrganisation().getDatabaseName();
		// The year id is read once, before any failure, so the voucher count below is checked
		// against the year the organisation import opened.
		Long yearId = session.getFinancialYear().getId();

		// A year that does not adjoin 2025, a series with a comma decimal in place of series A, a
		// customer number with a letter and a price with a comma decimal.
		XmlNode distantYear = BoxTests.parse(BoxTests.box("Felbolaget AB").replace("2025", "2030")).getXmlNodeByPath("organisation/financial-years/year");
		XmlNode parts = BoxTests.parse(BoxTests.box("Felbolaget AB").replace("balance=\"125.0\"", "balance=\"125,0\"").replace("number=\"1\" name=\"Kunden AB\"", "number=\"K1\" name=\"Kunden AB\"")
				.replace("price=\"100.0\" vat-rate", "price=\"100,0\" vat-rate")).getChild("organisation");
		// A year four years away from the imported one is refused, and the single year remains.
		assertFails(new FinancialYearImportInvoker(distantYear), errors);
		assertEquals(1, session.getFinancialYearService().findAll().size());
		assertFails(new VoucherNumberSeriesImportInvoker(parts.getXmlNodeByPath("financial-years/year/vouchers/voucher-number-series")), errors);
		assertFails(new VoucherImportInvoker(parts.getXmlNodeByPath("financial-years/year/vouchers/voucher-number-series/voucher")), errors);
		// Series A still holds its 2 vouchers, so neither the failed series import nor the failed
		// voucher import removed or added any.
		assertEquals(2, services.getVoucherService().getVouchers(db, yearId, "A").size());
		assertFails(new CustomersImportInvoker(parts.getChild("customers")), errors);
		assertFails(new ArticlesImportInvoker(parts.getChild("articles")), errors);
		assertEquals(1, session.getArticleService().findAllArticleLists().size());
	}

	/**
	 * Starts the import and checks that it fails and that the failure is shown, not the status
	 * that it finished.
	 */
	private static void assertFails(AbstractImportInvoker invoker, List<LogRecord> errors) throws Exception {
		// The dialog count is taken before start, so exactly one new error is required for this
		// import, whatever earlier imports showed.
		int shown = errors.size();
		// Clearing the status first means that any text found afterwards came from this import.
		StatusDisplayer.getDefault().setStatusText("");
		invoker.start();
		// The failure reaches the caller of await as an ExecutionException.
		assertThrows(ExecutionException.class, () -> BoxTests.await(invoker));
		assertEquals(shown + 1, errors.size());
		assertEquals("", StatusDisplayer.getDefault().getStatusText());
	}
}
