/*
 * Drives the order service through the invoices and orders of a fresh organisation: numbering,
 * totals, crediting, replacing rows and deleting. @BeforeAll creates one organisation and writes
 * its settings, and most tests share that database. The first test builds its own organisation, so
 * its numbering starts at 1001 whatever the other tests saved. The static helpers organisation,
 * settings, row and invoice are also called from other test classes to get the same setup. The
 * amounts follow from the settings: shipping 40, service fee 20, 10 days to pay, and 25 % VAT on
 * every row.
 */
package se.calrelix.venus.core.service;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.calrelix.venus.core.domain.EntityFactory;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.domain.order.OrderEntityFactory;
import se.calrelix.venus.core.service.order.OrderService;
import se.calrelix.venus.core.service.remote.RemoteServiceProvider;

/**
 * C11: orders and invoices of a fresh organisation, numbered from its settings, credited and
 * invalidated.
 */
class OrderServiceTest {
	private static final ServiceProvider provider = new RemoteServiceProvider("local");
	private static Organisation organisation;
	private static String db;
	/**
	 * Static fields start in the order they are written, so provider must stay declared above this
	 * line.
	 */
	private static final OrderService orderService = provider.getOrderService();

	@BeforeAll
	static void organisation() {
		organisation = organisation(provider, "Fakturabolaget AB");
		db = settings(organisation);
	}

	/**
	 * A fresh organisation (with its database) under a tryout licence of its own.
	 */
	static Organisation organisation(ServiceProvider provider, String name) {
		// Each call creates a tryout licence of its own and sets it on the given provider,
		// replacing any key set before.
		String key = provider.getLicenceService().createTryout(name, "Ola Ek", "Gatan 7", "777 77", "Umeå", "SE", "ola@example.com", "090-7777");
		provider.setLicenceKey(key);
		Organisation organisation = new Organisation();
		organisation.setName(name);
		Long id = provider.getOrganisationService().save(key, organisation);
		// The organisation is read back because only the stored copy carries its database name.
		return provider.getOrganisationService().find(key, id);
	}

	static String settings(Organisation organisation) {
		String db = organisation.getDatabaseName();
		// Saved as organisation-level properties (null owner). NEXT_INVOICE_NUMBER gives the first
		// invoice number, and TERMS_OF_PAYMENT gives the days between invoice date and due date.
		for (String[] setting : new String[][] { { "NEXT_INVOICE_NUMBER", "1001" }, { "SHIPPING_FEE", "40" }, { "SERVICE_FEE", "20" }, { "TERMS_OF_PAYMENT", "10" } }) {
			provider.getPropertyService().save(db, new EntityFactory().createProperty(null, setting[0], setting[1]));
		}
		return db;
	}

	static void row(Invoice invoice, int index, String name, double price, double amount) {
		// The row set is copied into a list so a row can be picked by position; the index must be
		// below the number of rows, which is 8 for a default invoice.
		ArticleData row = List.copyOf(invoice.getOrder().getArticleDataSet()).get(index);
		row.setName(name);
		row.setPrice(price);
		row.setAmount(amount);
		row.setVatRate(VatRate.TWENTYFIVE);
	}

	static Invoice invoice(String db, String customer, double price) {
		// The new invoice carries the default settings and eight empty rows.
		Invoice invoice = orderService.createInvoiceWithDefaultSettingsAndEmptyArticleData(db);
		invoice.getOrder().getCustomerData().setName(customer);
		row(invoice, 0, "Konsulttimme", price, 1);
		// saveInvoice's result is used only for its id; reloading gives the stored number, state
		// and totals.
		return orderService.findInvoiceById(db, orderService.saveInvoice(db, invoice).getId());
	}

	static List<String> rowNames(Invoice invoice) {
		// Empty rows are left out, so only rows that have been filled count.
		return invoice.getOrder().getArticleDataSet().stream().filter(row -> !row.isEmpty()).map(ArticleData::getName).toList();
	}

	@Test
	void invoiceTakesTheDefaultSettingsAndIsNumberedFromTheSettingThenByTheHighest() {
		String db = settings(organisation(provider, "Numreringsbolaget AB"));
		// An offer saved with its order stays unnumbered.
		Invoice offer = OrderEntityFactory.createInvoice();
		offer.setType(BusinessDocument.Type.OFFER);
		orderService.save(db, offer.getOrder());
		Invoice invoice = orderService.createInvoiceWithDefaultSettingsAndEmptyArticleData(db);
		assertEquals(8, invoice.getOrder().getArticleDataSet().size());
		assertEquals(40.0, invoice.getShipping());
		assertEquals(20.0, invoice.getServiceFee());
		assertEquals(10, invoice.getOrder().getCustomerData().getTermsOfPayment());
		// Ten days is 864,000,000 ms between invoice date and due date.
		assertEquals(TimeUnit.DAYS.toMillis(10), invoice.getDueDate().getTime() - invoice.getInvoiceDate().getTime());
		// The other factory method also gives rows that are all empty.
		assertTrue(orderService.createInvoiceWithDefaultSettings(db).getOrder().getArticleDataSet().stream().allMatch(ArticleData::isEmpty));

		invoice.getOrder().getCustomerData().setName("Kund AB");
		// 800 × 2 = 1600; the Material row below gives 200 × 3 = 600.
		row(invoice, 0, "Konsulttimme", 800, 2);
		row(invoice, 1, "Resa", 500, 1);
		row(invoice, 2, "Material", 200, 3);
		// Removing the second row moves the third one up and leaves the first as it was.
		invoice.getOrder().removeArticleDataAndRow(List.copyOf(invoice.getOrder().getArticleDataSet()).get(1));
		Invoice saved = orderService.findInvoiceById(db, orderService.saveInvoice(db, invoice).getId());
		// The first invoice takes NEXT_INVOICE_NUMBER, 1001.
		assertEquals(1001, saved.getNumber());
		assertEquals(List.of("Konsulttimme", "Material"), rowNames(saved));
		// 1600 + 600 + service fee 20 + shipping 40, and 25 % VAT on it all
		assertEquals(2260.0, saved.getTotal());
		// 2260 × 1.25 = 2825.
		assertEquals(2825.0, saved.getRoundedTotalIncludingVat());
		assertEquals("Kund AB", saved.getOrder().getCustomerData().getName());
		// An invoice with no ledger events is UNSENT.
		assertEquals(Invoice.State.UNSENT, saved.getState());

		// The next invoice is numbered one above the highest, 1002.
		assertEquals(1002, invoice(db, "Annan AB", 100).getNumber());
		assertEquals(Arrays.asList(null, 1001, 1002), orderService.findAllInvoices(db).stream().map(Invoice::getNumber).toList());
		// Ordered by customer name: the offer has none and comes first, then "Annan AB" (1002)
		// before "Kund AB" (1001).
		assertEquals(Arrays.asList(null, 1002, 1001), orderService.findAllInvoicesOrderedByCustomer(db).stream().map(Invoice::getNumber).toList());
		// Three orders: the offer's and one for each of the two invoices.
		assertEquals(3, orderService.findAll(db).size());
	}

	@Test
	void ordersAreNumberedInTurnAndDeleted() {
		Order first = orderService.save(db, OrderEntityFactory.createOrder());
		Order second = orderService.save(db, OrderEntityFactory.createOrder());
		// Orders take consecutive numbers.
		assertEquals(first.getNumber() + 1, second.getNumber());
		assertEquals(second.getId(), orderService.findByNumber(db, second.getNumber()).getId());

		// The order is read back before it is deleted; the first order is untouched.
		orderService.delete(db, orderService.findById(db, second.getId()));
		assertNull(orderService.findById(db, second.getId()));
		assertNotNull(orderService.findById(db, first.getId()));
	}

	@Test
	void creditInvoiceJoinsTheOriginsOrderWithEveryAmountNegated() {
		// Origin totals: 1000 + 20 service fee + 40 shipping = 1060, VAT 265, 1325 including VAT.
		Invoice origin = invoice(db, "Krediterad AB", 1000);
		Long creditId = orderService.createAndSaveCreditInvoice(db, origin, organisation);
		Invoice credit = orderService.findInvoiceById(db, creditId);

		assertEquals(BusinessDocument.Type.CREDIT, credit.getType());
		// The credit invoice takes the next number, one above its origin.
		assertEquals(origin.getNumber() + 1, credit.getNumber());
		assertEquals("Kreditering av faktura nr " + origin.getNumber(), credit.getMiscellaneousMessage());
		// The credit invoice joins the origin's order instead of getting a new one.
		assertEquals(origin.getOrder().getId(), credit.getOrder().getId());
		assertEquals(1325.0, origin.getRoundedTotalIncludingVat());
		assertEquals(-1325.0, credit.getRoundedTotalIncludingVat());
		assertEquals(-265.0, credit.getTotalVat());
		assertEquals(-40.0, credit.getShipping());
		// The origin's order, read back, points to the credit invoice.
		assertEquals(creditId, orderService.findInvoiceById(db, origin.getId()).getOrder().getCreditInvoice().getId());

		// A sent credit invoice is unpaid until its amount is paid back.
		provider.getLedgerService().save(db, new InvoicingEvent(credit, InvoicingEvent.Type.SENT, 0d));
		credit = orderService.findInvoiceById(db, creditId);
		// A sent credit invoice has the whole negative total, -1325, left to pay.
		assertEquals(-1325.0, credit.getRemainingPayment());
		assertEquals(Invoice.State.UNPAID, credit.getState());
		// Paying back -1000 of -1325 leaves -325, which is PARTLY_PAID.
		provider.getLedgerService().save(db, new InvoicingEvent(credit, InvoicingEvent.Type.PAYMENT, -1000d));
		assertEquals(Invoice.State.PARTLY_PAID, orderService.findInvoiceById(db, creditId).getState());
	}

	@Test
	void aReplacedRowTakesTheIndexOfTheRowItReplaces() {
		Invoice invoice = orderService.createInvoiceWithDefaultSettingsAndEmptyArticleData(db);
		// Row 5 is filled first; the empty rows around it are not shown by rowNames.
		row(invoice, 5, "Resa", 500, 1);
		ArticleData row = ArticleEntityFactory.createArticleData(null);
		row.setName("Material");
		// The new row is placed at index 2, so it comes before the filled row at index 5.
		invoice.getOrder().replaceArticleData(row, 2);
		assertEquals(List.of("Material", "Resa"), rowNames(invoice));
	}

	@Test
	void deletingAnInvoiceInvalidatesItAndOnlyDeletingItAgainRemovesIt() {
		Invoice invoice = invoice(db, "Raderad AB", 300);
		// The first delete keeps the invoice, marks it INVALID and logs an INVALIDATED event.
		orderService.deleteInvoice(db, invoice);
		Invoice invalidated = orderService.findInvoiceById(db, invoice.getId());
		assertEquals(Invoice.State.INVALID, invalidated.getState());
		assertEquals(InvoicingEvent.Type.INVALIDATED, invalidated.getLastEvent().getType());

		// Deleting the invalidated invoice again removes it from every lookup.
		orderService.deleteInvoice(db, invalidated);
		assertNull(orderService.findInvoiceById(db, invoice.getId()));
		assertTrue(orderService.findAllInvoices(db).stream().noneMatch(i -> i.getId().equals(invoice.getId())));
	}
}
