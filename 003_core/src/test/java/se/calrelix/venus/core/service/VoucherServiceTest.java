/*
 * Books vouchers through the voucher service on fresh books and checks numbering per series,
 * substitution of saved vouchers, and the rules for balance, date range, deletion and closed
 * years. It also covers the search and sum queries, the VAT report rows, reverting vouchers, and
 * vouchers made from invoices and credit notes. Books.book returns a voucher that already carries
 * its series name, while Books.voucher builds one that the test saves itself. The static helpers
 * at the end reduce voucher lists to ids, names or sorted account:amount lines, so results compare
 * as plain values.
 */
package se.calrelix.venus.core.service;

import static org.junit.jupiter.api.Assertions.*;
import static se.calrelix.venus.core.service.Books.date;
import static se.calrelix.venus.core.service.Books.voucher;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.service.order.OrderService;

/**
 * C8: vouchers booked through the voucher service.
 */
class VoucherServiceTest {

	@Test
	void newVouchersAreNumberedPerSeriesAndSavingAnExistingOneSubstitutesIt() {
		Books books = new Books("Numreringsbolaget AB");
		FinancialYear year = books.year(2013);
		VoucherNumberSeries b = new VoucherNumberSeries("B", "Kundfakturor");
		b.setFinancialYear(year);
		books.years.save(books.fingerprint, b);
		// The year is read again so that the copy used below includes the new series B.
		year = books.years.find(books.fingerprint, year.getId());

		Voucher sale = books.book(year, "2013-03-01", "Försäljning", "1930", 1250, "3010", -1000, "2611", -250);
		Voucher rent = books.book(year, "2013-03-05", "Hyra", "5010", 800, "1930", -800);
		Voucher other = voucher(year, "2013-03-06", "Annan serie", "1930", 10, "3010", -10);
		other.setVoucherNumberSeries(year.getVoucherNumberSeries("B"));
		// Each series counts on its own, so the first voucher in B is B 1 even though A already
		// has two.
		assertEquals("A 1, A 2, B 1", sale.getName() + ", " + rent.getName() + ", " + books.vouchers.find(books.fingerprint, books.vouchers.save(books.fingerprint, other)).getName());

		// An effectively final copy of year for the lambdas below.
		FinancialYear theYear = year;
		// A debit of 10 against a credit of 9 leaves the voucher unbalanced.
		assertEquals("Verifikationen är inte balanserad.", assertThrows(RuntimeException.class,
				() -> books.vouchers.save(books.fingerprint, voucher(theYear, "2013-03-07", "Obalans", "1930", 10, "3010", -9))).getMessage());
		// 2014-01-02 lies outside the 2013 year, so the date is refused.
		assertEquals("Verifikationens datum ligger inte i räkenskapsårets intervall", assertThrows(RuntimeException.class,
				() -> books.vouchers.save(books.fingerprint, voucher(theYear, "2014-01-02", "Fel år", "1930", 10, "3010", -10))).getMessage());

		Long saleId = sale.getId();
		for (TransactionRecord row : sale.getTransactionRecords()) {
			// Doubling the rows of an already saved voucher and saving it again yields a new
			// voucher that substitutes it.
			row.setAmount(2 * row.getAmount());
		}
		Voucher substitute = books.vouchers.find(books.fingerprint, books.vouchers.save(books.fingerprint, sale));

		assertEquals("A 1", substitute.getName());
		assertEquals(saleId, substitute.getSubstitutedVoucher().getId());
		assertEquals("A 1", substitute.getSubstitutedVoucher().getName());
		assertEquals(List.of(substitute.getId(), rent.getId()), ids(books.vouchers.getVouchers(books.fingerprint, year.getId(), "A")));
		assertEquals(3, books.vouchers.findByFinancialYearId(books.fingerprint, year.getId()).size());
		// The substituted original no longer counts: 1930 is 2500 - 800 + 10 = 1710 and 3010 is
		// -2000 - 10 = -2010, so only the doubled rows, the rent and the B voucher are summed. The
		// series list and the count of 3 above leave it out as well.
		assertEquals(Map.of("1930", 1710d, "2611", -500d, "3010", -2010d, "5010", 800d), books.balances(year));
		// The substitute kept A 1, so the series continues at A 3.
		assertEquals("A 3", books.book(year, "2013-03-08", "Nästa", "1930", 1, "3010", -1).getName());
	}

	@Test
	void onlyTheLastVoucherOfASeriesInAnOpenYearIsDeleted() {
		Books books = new Books("Raderingsbolaget AB");
		FinancialYear year = books.year(2013);
		Voucher first = books.book(year, "2013-02-01", "Första", "1930", 100, "3010", -100);
		Voucher second = books.book(year, "2013-02-02", "Andra", "1930", 200, "3010", -200);

		// The first voucher is not the last in its series, so it cannot be deleted; the second one
		// can.
		assertEquals("Verifikationen kan inte raderas", assertThrows(RuntimeException.class, () -> books.vouchers.delete(books.fingerprint, first.getId())).getMessage());
		books.vouchers.delete(books.fingerprint, second.getId());
		assertEquals(List.of(first.getId()), ids(books.vouchers.findByFinancialYearId(books.fingerprint, year.getId())));
		// The freed number 2 is reused.
		assertEquals("A 2", books.book(year, "2013-02-03", "Ny andra", "1930", 300, "3010", -300).getName());

		books.years.updateStatus(books.fingerprint, year.getId(), FinancialYear.Status.CLOSED);
		Voucher last = books.vouchers.findByFinancialYearId(books.fingerprint, year.getId()).get(1);
		// Once the year is closed, even the last voucher of the series cannot be deleted, and new
		// bookings are refused.
		assertEquals("Verifikationen kan inte raderas", assertThrows(RuntimeException.class, () -> books.vouchers.delete(books.fingerprint, last.getId())).getMessage());
		assertEquals("Räkenskapsåret är stängt", assertThrows(RuntimeException.class,
				() -> books.book(year, "2013-02-04", "Sent", "1930", 1, "3010", -1)).getMessage());
	}

	@Test
	void searches() {
		Books books = new Books("Sökbolaget AB");
		FinancialYear year = books.year(2013);
		// The two vouchers become A 1 and A 2, and the call returns the id of the series they went
		// into.
		Long listSeriesId = books.vouchers.saveVoucherList(books.fingerprint, List.of(
				voucher(year, "2013-01-10", "Kontantförsäljning", "1910", 500, "3010", -500),
				voucher(year, "2013-01-20", "Insättning", "1930", 400, "1910", -400)));
		Voucher rent = books.book(year, "2013-02-01", "Hyra februari", "5010", 300, "1930", -300);

		assertEquals(year.getVoucherNumberSeries("A").getId(), listSeriesId);
		assertEquals(3, books.vouchers.findAll(books.fingerprint).size());
		// The % signs are passed as they stand in the search text.
		assertEquals(List.of(rent.getId()), ids(books.vouchers.findTopNByFinancialYearIdAndTextContains(books.fingerprint, 5, year.getId(), "%Hyra%")));
		assertEquals("A 2", names(books.vouchers.findTopNByFinancialYearIdAndTransactionAmount(books.fingerprint, 1, year.getId(), 400d)));
		// A voucher with the amount on both sides is found once.
		assertEquals("A 2", names(books.vouchers.findTopNByFinancialYearIdAndTransactionAmount(books.fingerprint, 5, year.getId(), 400d)));
		assertEquals("A 2, A 3", names(books.vouchers.findByAccountNumberAndFinancialYearIdOrderByDateAndSeriesAndNumber(books.fingerprint, "1930", year.getId())));
		// Account 1910 appears in A 1 and A 2, and 1930 has one row in A 2 and one in A 3.
		assertEquals(2, books.vouchers.getNumberOfVouchers(books.fingerprint, "1910", year.getId()));
		assertEquals(2, books.vouchers.getNumberOfTransactions(books.fingerprint, "1930", year.getId()));
		assertEquals(date("2013-02-01"), books.vouchers.getLastRegistrationDate(books.fingerprint, listSeriesId));
		TransactionRecord bankLine = rent.getTransactionRecords().stream().filter(row -> row.getAccount().getNumber().equals("1930")).findFirst().get();
		// The sum of 1930 up to and including the rent row is 400 - 300 = 100.
		assertEquals(100d, books.vouchers.getSumUpTo(books.fingerprint, bankLine));
		Voucher invoiced = books.book(year, "2013-02-15", "Fakturerat", "1510", 100, "3010", -100);
		invoiced.setDate(date("2013-02-20"));
		// Changing the date and saving again substitutes the voucher.
		Voucher moved = books.vouchers.find(books.fingerprint, books.vouchers.save(books.fingerprint, invoiced));
		TransactionRecord replacedLine = moved.getSubstitutedVoucher().getTransactionRecords().stream().filter(row -> row.getAccount().getNumber().equals("1510")).findFirst().get();
		// The result is 0, not 100, so the row of the replaced voucher does not add its own
		// amount.
		assertEquals(0d, books.vouchers.getSumUpTo(books.fingerprint, replacedLine));
	}

	@Test
	void vatReportRowsLeaveOutSettledVouchersAndARevertingVoucherMirrorsItsOriginal() {
		Books books = new Books("Momsbolaget AB");
		FinancialYear year = books.year(2013);
		Voucher sale = books.book(year, "2013-01-15", "Försäljning", "1930", 1250, "3010", -1000, "2611", -250);
		books.book(year, "2013-02-10", "Inköp", "4010", 400, "2641", 100, "1930", -500);
		// This returns false before the settlement voucher is booked and true after it.
		assertFalse(books.vouchers.hasVatVoucherBetweenDates(books.fingerprint, date("2013-01-01"), date("2013-03-31")));
		books.book(year, "2013-03-31", "Momsredovisning", "2611", 250, "2641", -100, "2650", -150);

		List<TransactionRecord> rows = books.vouchers.getTransactionRecordsForVatReport(books.fingerprint, date("2013-01-01"), date("2013-03-31"));
		// Only the VAT rows of the sale (2611 -250) and the purchase (2641 100) come back; the
		// rows of the settlement voucher are left out.
		assertEquals(List.of("2611:-250.0", "2641:100.0"), rows.stream().map(row -> row.getAccount().getNumber() + ":" + row.getAmount()).sorted().toList());
		// The nine default fields exist even though populateTaxAccounts was not called in this
		// test.
		assertEquals(9, provider().getTaxAccountService().findAll(books.fingerprint).size());
		assertTrue(books.vouchers.hasVatVoucherBetweenDates(books.fingerprint, date("2013-01-01"), date("2013-03-31")));

		// This call does not save the mirrored voucher, so its id stays null until it is saved
		// below.
		Voucher reverting = books.vouchers.createTransientRevertingVoucher(books.fingerprint, sale);
		assertNull(reverting.getId());
		assertEquals("Spegelvänder verifikation A 1 (Försäljning)", reverting.getText());
		reverting.setDate(date("2013-04-01"));
		assertEquals("A 4", books.vouchers.find(books.fingerprint, books.vouchers.save(books.fingerprint, reverting)).getName());
		// Worked through: 1930 is 1250 - 500 - 1250 = -500, 2611 is -250 + 250 + 250 = 250, and
		// 3010 is -1000 + 1000 = 0, so the reverting voucher carries the sale's amounts with
		// opposite signs.
		assertEquals(Map.of("1930", -500d, "2611", 250d, "2641", 0d, "2650", -150d, "3010", 0d, "4010", 400d), books.balances(year));
	}

	@Test
	void vouchersFromASentAndAPaidInvoiceAreFoundByIt() {
		Books books = new Books("Fakturabolaget AB");
		FinancialYear year = books.year(2013);
		OrderService orders = provider().getOrderService();
		// Two hours at 1000 plus 25 % VAT gives 2000 net and 500 VAT, 2500 in total, which is the
		// amount of the sent event.
		Long invoiceId = savedInvoice(books, "Konsulttimmar", 2d);
		InvoicingEvent sent = new InvoicingEvent(orders.findInvoiceById(books.fingerprint, invoiceId), InvoicingEvent.Type.SENT, 2500d);
		sent.setDate(date("2013-05-02"));
		provider().getLedgerService().save(books.fingerprint, sent);

		// The suggestion is built from the sent event but not saved, yet its accounts are resolved
		// to saved ones with ids.
		Voucher suggestion = books.vouchers.suggestLedgerVoucherByInvoice(books.fingerprint, orders.findInvoiceById(books.fingerprint, invoiceId), false, false);
		assertNull(suggestion.getId());
		assertEquals("[1510:2500.0, 2610:-500.0, 3010:-2000.0]", lines(suggestion));
		assertNotNull(suggestion.getTransactionRecords().get(0).getAccount().getId());

		Long voucherId = books.vouchers.createAndSaveVoucherByInvoice(books.fingerprint, orders.findInvoiceById(books.fingerprint, invoiceId), false, false);
		Voucher booked = books.vouchers.find(books.fingerprint, voucherId);
		assertEquals("A 1", booked.getName());
		assertEquals("Faktura " + orders.findInvoiceById(books.fingerprint, invoiceId).getNumber() + " (Kund AB)", booked.getText());
		assertEquals(lines(suggestion), lines(booked));
		assertEquals(year.getId(), booked.getVoucherNumberSeries().getFinancialYear().getId());

		InvoicingEvent payment = new InvoicingEvent(orders.findInvoiceById(books.fingerprint, invoiceId), InvoicingEvent.Type.PAYMENT, 2500d);
		payment.setDate(date("2013-05-20"));
		payment.setAccountNumber("1930");
		provider().getLedgerService().save(books.fingerprint, payment);
		// The same call now books the payment: 1510 is credited and 1930 debited by 2500.
		Long paymentVoucherId = books.vouchers.createAndSaveVoucherByInvoice(books.fingerprint, orders.findInvoiceById(books.fingerprint, invoiceId), false, false);
		assertEquals("[1510:-2500.0, 1930:2500.0]", lines(books.vouchers.find(books.fingerprint, paymentVoucherId)));
		// The ids are sorted because the order of findByInvoice is not asserted.
		assertEquals(List.of(voucherId, paymentVoucherId), ids(books.vouchers.findByInvoice(books.fingerprint, orders.findInvoiceById(books.fingerprint, invoiceId))).stream().sorted().toList());
	}

	@Test
	void refundsOfACreditNoteBookBalancedVouchers() {
		Books books = new Books("Kreditnotebolaget AB");
		books.year(2013);
		OrderService orders = provider().getOrderService();
		Long invoiceId = savedInvoice(books, "Konsulttimme", 1d);
		// The credit note is for one hour: 1000 plus 250 VAT, 1250 in total.
		Long creditId = orders.createAndSaveCreditInvoice(books.fingerprint, orders.findInvoiceById(books.fingerprint, invoiceId), books.organisation);

		// 625 and then 750 paid back on a credit note of 1250, so the second refund overpays it by 125.
		for (String[] refund : new String[][] { { "2013-06-01", "-625" }, { "2013-06-10", "-750" } }) {
			InvoicingEvent payment = new InvoicingEvent(orders.findInvoiceById(books.fingerprint, creditId), InvoicingEvent.Type.PAYMENT, Double.valueOf(refund[1]));
			payment.setDate(date(refund[0]));
			payment.setAccountNumber("1930");
			provider().getLedgerService().save(books.fingerprint, payment);
			Voucher voucher = books.vouchers.find(books.fingerprint, books.vouchers.createAndSaveVoucherByInvoice(books.fingerprint, orders.findInvoiceById(books.fingerprint, creditId), false, false));
			// Amounts are doubles, so the rows must sum to 0 within 0.005.
			assertEquals(0d, voucher.getTransactionRecords().stream().mapToDouble(TransactionRecord::getAmount).sum(), 0.005);
			// The voucher lines are shown as the failure message.
			assertTrue(lines(voucher).contains("1930:" + Double.valueOf(refund[1])), lines(voucher));
		}
	}

	/**
	 * Saves an invoice to Kund AB of 2013-05-02 with one row at 1000 each plus 25 % VAT.
	 */
	private static Long savedInvoice(Books books, String rowName, double amount) {
		OrderService orders = provider().getOrderService();
		Invoice invoice = orders.createInvoiceWithDefaultSettingsAndEmptyArticleData(books.fingerprint);
		invoice.setInvoiceDate(date("2013-05-02"));
		invoice.getOrder().getCustomerData().setName("Kund AB");
		// The new invoice is expected to hold an empty row at index 0, which is filled in here;
		// get throws if there is none.
		ArticleData row = invoice.getOrder().getArticleDataSet().stream().filter(data -> data.getRowIndex() == 0).findFirst().get();
		row.setName(rowName);
		row.setPrice(1000d);
		row.setAmount(amount);
		row.setVatRate(VatRate.TWENTYFIVE);
		return orders.saveInvoice(books.fingerprint, invoice).getId();
	}

	static ServiceProvider provider() {
		return Books.provider;
	}

	static List<Long> ids(List<Voucher> vouchers) {
		return vouchers.stream().map(Voucher::getId).toList();
	}

	/**
	 * The names are joined with ", " to match expected strings such as "A 2, A 3".
	 */
	static String names(List<Voucher> vouchers) {
		return String.join(", ", vouchers.stream().map(Voucher::getName).toList());
	}

	/**
	 * Rows are sorted so that row order does not matter, and amounts print as doubles, for example
	 * 1510:2500.0.
	 */
	static String lines(Voucher voucher) {
		return voucher.getTransactionRecords().stream().map(row -> row.getAccount().getNumber() + ":" + row.getAmount()).sorted().toList().toString();
	}
}
