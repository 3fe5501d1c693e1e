/*
 * Checks the financial year service on fresh organisations: the plans and voucher number series a
 * year gets or copies, the order and status rules between neighbouring years, and years brought in
 * by import. The first test saves 2013, then 2014 after it and 2012 before it, and checks how each
 * year is linked to the others. The second moves statuses forward year by year and watches which
 * saves and opening-balance queries are allowed. The third saves an imported year as it comes,
 * then replaces the stored 2013 with another import.
 */
package se.calrelix.venus.core.service;

import static org.junit.jupiter.api.Assertions.*;
import static se.calrelix.venus.core.service.Books.date;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.resource.accountingplan.AccountingPlanProvider;

/**
 * C7: financial years with their accounting plans and voucher number series.
 */
class FinancialYearServiceTest {

	@Test
	void savedYearsGetAPlanAndSeriesOfTheirOwnAndKnowTheirNeighbours() {
		Books books = new Books("Årsbolaget AB");
		// This year is saved directly rather than through books.year, so it has no plan and the
		// save fails.
		assertEquals("Kontoplan saknas", assertThrows(RuntimeException.class,
				() -> books.years.save(books.fingerprint, new FinancialYear(date("2013-01-01"), date("2013-12-31")))).getMessage());
		FinancialYear first = books.year(2013);
		// books.year gave the first year the default plan, so it has all of that plan's accounts.
		assertEquals("BAS 2013", first.getAccountingPlan().getName());
		assertEquals(new AccountingPlanProvider().getDefaultAccountingPlan().getAccounts().size(), first.getAccountingPlan().getAccounts().size());
		assertEquals(List.of("A Huvudbok"), series(books.years.getVoucherNumberSeries(books.fingerprint, first.getId())));
		VoucherNumberSeries b = new VoucherNumberSeries("B", "Kundfakturor");
		b.setFinancialYear(first);
		Long bId = books.years.save(books.fingerprint, b);
		assertEquals("Kundfakturor", books.years.findVoucherNumberSeriesById(books.fingerprint, bId).getName());
		// With A and B taken, 24 labels remain free, and neither A nor B is among them.
		List<String> unused = books.years.getUnusedVoucherNumberSeriesLabels(books.fingerprint, first.getId());
		assertEquals(24, unused.size());
		assertFalse(unused.contains("A") || unused.contains("B"));

		FinancialYear second = books.year(2014);
		// The second year, saved after the first, copies its series, including B. It also gets a
		// plan of its own with as many accounts.
		assertEquals(List.of("A Huvudbok", "B Kundfakturor"), series(second.getVoucherNumberSeriesList()));
		assertNotEquals(first.getAccountingPlan().getId(), second.getAccountingPlan().getId());
		assertEquals(first.getAccountingPlan().getAccounts().size(), second.getAccountingPlan().getAccounts().size());
		books.book(second, "2014-01-10", "Första", "1930", 100, "3010", -100);
		// The voucher went into series A, so only B is empty and may be deleted.
		List<VoucherNumberSeries> empty = books.years.getEmptyVoucherNumberSeries(books.fingerprint, second.getId());
		assertEquals(List.of("B Kundfakturor"), series(empty));
		books.years.deleteVoucherNumberSeries(books.fingerprint, empty.get(0).getId());
		assertEquals(List.of("A Huvudbok"), series(books.years.getVoucherNumberSeries(books.fingerprint, second.getId())));

		FinancialYear before = books.year(2012);
		// findAll returns the years in date order, so 2012, though saved last, comes first.
		assertEquals(List.of(before.getId(), first.getId(), second.getId()), books.years.findAll(books.fingerprint).stream().map(FinancialYear::getId).toList());
		assertTrue(books.years.isFirstFinancialYear(books.fingerprint, before.getId()));
		assertFalse(books.years.isFirstFinancialYear(books.fingerprint, first.getId()));
		assertEquals(first.getId(), books.years.getPreviousFinancialYear(books.fingerprint, second).getId());
		// 2012 has no year before it, so the previous year is null.
		assertNull(books.years.getPreviousFinancialYear(books.fingerprint, before));
	}

	@Test
	void yearsFollowEachOtherAndCloseInOrder() {
		Books books = new Books("Ordningsbolaget AB");
		FinancialYear first = books.year(2013);
		FinancialYear second = books.year(2014);
		// Moving the start one day leaves 1 January 2014 uncovered after the first year ends on 31
		// December 2013, so the save fails.
		second.setStartDate(date("2014-01-02"));
		assertEquals("Räkenskapsåren ligger ej direkt efter varandra", assertThrows(RuntimeException.class, () -> books.years.save(books.fingerprint, second)).getMessage());
		FinancialYear third = new FinancialYear(date("2015-01-01"), date("2015-12-31"));
		// This new year is saved at END_OF_YEAR while 2013 is still open, so it is refused.
		third.setStatus(FinancialYear.Status.END_OF_YEAR);
		assertEquals("Räkenskapsår måste vara öppna tills föregående år är avslutat", assertThrows(RuntimeException.class, () -> books.years.save(books.fingerprint, third)).getMessage());
		// Both queries are false while the first year is still open.
		assertFalse(books.years.mayGetOpeningBalance(books.fingerprint, second.getId()));
		assertFalse(books.years.maySetOpeningBalance(books.fingerprint, first.getId()));

		first.setStatus(FinancialYear.Status.CLOSED);
		books.years.save(books.fingerprint, first);
		// The year is re-read because the copy in memory still holds the start date that the
		// failed save refused.
		FinancialYear ending = books.years.find(books.fingerprint, second.getId());
		ending.setStatus(FinancialYear.Status.END_OF_YEAR);
		books.years.save(books.fingerprint, ending);
		assertEquals(FinancialYear.Status.CLOSED, books.years.find(books.fingerprint, first.getId()).getStatus());
		// With the first year closed and the second at END_OF_YEAR, both queries turn true.
		assertTrue(books.years.mayGetOpeningBalance(books.fingerprint, second.getId()));
		assertTrue(books.years.maySetOpeningBalance(books.fingerprint, first.getId()));
		first.setStatus(FinancialYear.Status.OPEN);
		// The test expects reopening to be refused while the following year is at END_OF_YEAR.
		assertEquals("Räkenskapsår får ej öppnas om efterföljande år är avslutat", assertThrows(RuntimeException.class, () -> books.years.save(books.fingerprint, first)).getMessage());

		books.years.updateStatus(books.fingerprint, second.getId(), FinancialYear.Status.CLOSED);
		assertEquals(FinancialYear.Status.CLOSED, books.years.find(books.fingerprint, second.getId()).getStatus());
		// Once the second year is closed too, the first year may no longer have its opening
		// balance set.
		assertFalse(books.years.maySetOpeningBalance(books.fingerprint, first.getId()));
	}

	@Test
	void importedYearIsSavedAsGivenAndReplacesTheStoredYearOfItsDates() {
		Books books = new Books("Importbolaget AB");
		FinancialYear stored = books.year(2013);
		books.book(stored, "2013-02-01", "Gammal", "1930", 100, "3010", -100);

		FinancialYear imported = books.years.find(books.fingerprint, books.years.saveImported(books.fingerprint,
				imported(2012, 7, "Importerad", "1930", 125, "3010", -100, "2611", -25)));
		// The plan holds only the three posted accounts, and the voucher is named from its series
		// and number.
		assertEquals(3, imported.getAccountingPlan().getAccounts().size());
		assertEquals("A 7", books.vouchers.findByFinancialYearId(books.fingerprint, imported.getId()).get(0).getName());
		// Each balance is the single posting on its account: 125, -25 and -100.
		assertEquals(Map.of("1930", 125d, "2611", -25d, "3010", -100d), books.balances(imported));

		// The stored year is matched by its dates: the new 2013 takes the stored year's id, and
		// its vouchers and accounts take the place of the old ones.
		Long replacedId = books.years.replace(books.fingerprint, imported(2013, 1, "Ersättning", "1930", -10, "1940", 10));
		assertEquals(stored.getId(), replacedId);
		List<Voucher> vouchers = books.vouchers.findByFinancialYearId(books.fingerprint, replacedId);
		assertEquals(List.of("Ersättning"), vouchers.stream().map(Voucher::getText).toList());
		// Only the imported accounts 1930 and 1940 fall in the 1900–1999 range, and the old
		// voucher "Gammal" is gone.
		assertEquals(List.of("1930", "1940"), books.accounts.findAccountsByFinancialYearIdAndAccountNumberInterval(books.fingerprint, replacedId, "1900", "1999")
				.stream().map(Account::getNumber).toList());
		// Only 2012 and 2013 exist, so the replacement added no year.
		assertEquals(2, books.years.findAll(books.fingerprint).size());
	}

	/**
	 * A year as an import brings it: a plan of the posted accounts and series A with one voucher.
	 */
	private static FinancialYear imported(int year, int number, String text, Object... accountsAndAmounts) {
		// Links each part both ways: the year to its plan and series, the series to its voucher,
		// and each row to its voucher.
		FinancialYear result = new FinancialYear(date(year + "-01-01"), date(year + "-12-31"));
		AccountingPlan plan = new AccountingPlan();
		plan.setFinancialYear(result);
		result.setAccountingPlan(plan);
		VoucherNumberSeries series = new VoucherNumberSeries("A", "Huvudbok");
		series.setFinancialYear(result);
		result.addVoucherNumberSeries(series);
		Voucher voucher = Books.voucher(result, year + "-02-01", text, accountsAndAmounts);
		voucher.setNumber(number);
		series.addVoucher(voucher);
		for (TransactionRecord row : voucher.getTransactionRecords()) {
			row.setVoucher(voucher);
			// Adds one account per posted row, named after its number, so the plan holds the
			// posted accounts.
			Account account = new Account(row.getAccount().getNumber(), "Konto " + row.getAccount().getNumber());
			account.setAccountingPlan(plan);
			plan.addAccount(account);
		}
		return result;
	}

	private static List<String> series(List<VoucherNumberSeries> series) {
		// Joins label and name with a space, as in "A Huvudbok".
		return series.stream().map(one -> one.getLabel() + " " + one.getName()).toList();
	}
}
