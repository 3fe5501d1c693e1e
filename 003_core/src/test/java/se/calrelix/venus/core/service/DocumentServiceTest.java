/*
 * Checks the XML reports of one year against sums worked out by hand. One set of 2013 books is
 * built once with three vouchers, all through bank account 1930: a sale of 2500 including 500 VAT,
 * a purchase of 400 plus 100 VAT, and a rent of 800. Each report string is parsed to a DOM and
 * read by XPath, and amounts are stripped of their no-break spaces. A separate organisation covers
 * a leap February, and one test calls the balance formatter directly.
 */
package se.calrelix.venus.core.service;

import static org.junit.jupiter.api.Assertions.*;
import static se.calrelix.venus.core.service.Books.date;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.service.document.AssemblerUtils;

/**
 * C10: the reports of one year as XML, and the sums they are built from.
 */
class DocumentServiceTest {
	private static Books books;
	private static FinancialYear year;
	private static DocumentService documents;

	@BeforeAll
	static void booksOfAYear() {
		books = new Books("Rapportbolaget AB");
		year = books.year(2013);
		documents = Books.provider.getDocumentService();
		books.book(year, "2013-01-15", "Försäljning", "1930", 2500, "3010", -2000, "2611", -500);
		books.book(year, "2013-02-10", "Varuinköp", "4010", 400, "2641", 100, "1930", -500);
		books.book(year, "2013-03-01", "Hyra", "5010", 800, "1930", -800);
	}

	@Test
	void generalLedgerRunsFromTheBalanceBeforeThePeriod() throws Exception {
		// For the bank account from 1 February, January's 2500 becomes the opening debit.
		// February's -500 and March's -800 make a credit of -1300, and 2500 - 1300 leaves 1200.
		Document ledger = parse(documents.getGeneralLedger(books.organisation, year, date("2013-02-01"), date("2013-12-31"),
				books.accounts.findAccountsByFinancialYearIdAndAccountNumberInterval(books.fingerprint, year.getId(), "1930", "1930"), false, ""));
		String bank = "/report/period/account[@number='1930']/";
		assertEquals("Rapportbolaget AB", text(ledger, "/report/@company-name"));
		assertEquals(2500d, amount(ledger, bank + "@opening-debit"));
		assertEquals(-1300d, amount(ledger, bank + "@transactions-credit"));
		assertEquals(1200d, amount(ledger, bank + "@accumulated-balance"));
		assertEquals("2", text(ledger, "count(" + bank + "voucher-transaction)"));
		// The first row is February's purchase. Its balance, 2500 - 500 = 2000, is printed with a
		// no-break space, which is replaced with a plain space before comparing.
		assertEquals("2013-02-10 Varuinköp -500.00 2 000.00", text(ledger, "concat(" + bank + "voucher-transaction[1]/@voucher-date, ' ', "
				+ bank + "voucher-transaction[1]/@label, ' ', " + bank + "voucher-transaction[1]/@credit, ' ', " + bank + "voucher-transaction[1]/@accumulated-balance)").replace('\u00A0', ' '));
		// Goods posted in February only, so March's ledger has no rows for them but their balance.
		Document march = parse(documents.getGeneralLedger(books.organisation, year, date("2013-03-01"), date("2013-12-31"),
				books.accounts.findAccountsByFinancialYearIdAndAccountNumberInterval(books.fingerprint, year.getId(), "4010", "4010"), false, ""));
		assertEquals(400d, amount(march, "/report/period/account[@number='4010']/@opening-debit"));
	}

	@Test
	void incomeStatementSumsToTheYearsResult() throws Exception {
		Document statement = parse(documents.getIncomeStatement(books.organisation, year, year.getStartDate(), year.getStopDate(), false));
		// Revenue is a credit, so it is negative: -2000 on 3010. Costs are 400 on 4010 plus 800 on
		// 5010, 1200 in all.
		assertEquals(-2000d, amount(statement, "/report/main-node[@header='RÖRELSEINTÄKTER']/@year-balance"));
		assertEquals(1200d, amount(statement, "/report/main-node[@header='RÖRELSEKOSTNADER']/@year-balance"));
		// Gross profit is -2000 + 400 = -1600; adding the rent gives -1600 + 800 = -800, which is
		// also the year's result.
		assertEquals(-1600d, amount(statement, "//sub-node[@footer='Bruttovinst']/@year-balance"));
		assertEquals(-800d, amount(statement, "//sub-node[@footer='Rörelseresultat']/@year-balance"));
		assertEquals(-800d, amount(statement, "/report/main-node[@footer='Årets resultat']/@year-balance"));
		// With the last argument true, the signs are turned. March alone holds the rent of 800,
		// shown as -800, and the year's -800 shows as 800.
		Document flipped = parse(documents.getIncomeStatement(books.organisation, year, date("2013-03-01"), date("2013-03-31"), true));
		assertEquals(-800d, amount(flipped, "/report/main-node[@footer='Årets resultat']/@period-balance"));
		assertEquals(800d, amount(flipped, "/report/main-node[@footer='Årets resultat']/@year-balance"));
	}

	@Test
	void previousYearOfALeapFebruaryEndsOnThe28th() throws Exception {
		Books leap = new Books("Skottårsbolaget AB");
		FinancialYear before = leap.year(2023);
		FinancialYear leapYear = leap.year(2024);
		leap.book(before, "2023-02-28", "Februari", "1930", 50, "3010", -50);
		leap.book(before, "2023-03-01", "Mars", "1930", 100, "3010", -100);
		// February 2024 has 29 days, but its 2023 comparison must end on the 28th. So the voucher
		// of 28 February counts (-50) and the one of 1 March (-100) does not.
		Document february = parse(documents.getIncomeStatement(leap.organisation, leapYear, date("2024-02-01"), date("2024-02-29"), false));
		assertEquals(-50d, amount(february, "/report/main-node[@header='RÖRELSEINTÄKTER']/@prev-year-balance"));
	}

	@Test
	void truncatedBalancesKeepTheirWholePart() {
		// 1 is the truncating operator.
		assertEquals("12345678", new AssemblerUtils().formatBalance(12345678.9, 1));
		// Truncation goes toward zero, so -3.7 gives -3 and not -4; the result also carries no
		// thousands grouping.
		assertEquals("-3", new AssemblerUtils().formatBalance(-3.7, 1));
	}

	@Test
	void balanceSheetBalancesWithTheCalculatedResult() throws Exception {
		Document sheet = parse(documents.getBalanceSheetReport(books.organisation, year, year.getStartDate(), year.getStopDate()));
		// Assets are the bank's 1200. The other side sums a calculated result of -800 and
		// short-term debt of -400 (VAT -500 + 100), giving -1200.
		assertEquals(1200d, amount(sheet, "/report/main-node[@header='TILLGÅNGAR']/@closing-balance"));
		assertEquals(-1200d, amount(sheet, "/report/main-node[@header='EGET OCH FRÄMMANDE KAPITAL']/@closing-balance"));
		assertEquals(-800d, amount(sheet, "//account-node[@account='Beräknat resultat']/@closing-balance"));
		assertEquals(-400d, amount(sheet, "//sub-node[@header='Kortfristiga skulder']/@closing-balance"));
	}

	private static Document parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	private static String text(Document document, String path) throws Exception {
		// The XPath result comes back as a string, so a count() expression yields "2".
		return XPathFactory.newInstance().newXPath().evaluate(path, document);
	}

	/**
	 * The reports group thousands with a no-break space.
	 */
	private static double amount(Document document, String path) throws Exception {
		// A missing path evaluates to an empty string, which parseDouble rejects, so a wrong path
		// fails the test.
		return Double.parseDouble(text(document, path).replace("\u00A0", ""));
	}
}
