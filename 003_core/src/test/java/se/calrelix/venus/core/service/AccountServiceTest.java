/*
 * Tests the account service through a Books fixture that creates an organisation's database,
 * reached by its fingerprint, and its financial years, and books vouchers as account and amount
 * pairs, debits positive and credits negative. The tests cover chart lookups and account edits,
 * balances by dates, months and periods, and opening balances taken from an open and then a closed
 * previous year.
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
import se.calrelix.venus.core.resource.accountingplan.AccountingPlanProvider;

/**
 * C6: the chart of accounts of a year and the balances of its accounts.
 */
class AccountServiceTest {

	@Test
	void chartOfAccountsOfAYear() {
		Books books = new Books("Kontobolaget AB");
		FinancialYear year = books.year(2013);
		AccountingPlan plan = year.getAccountingPlan();
		// Each year's plan must hold every account of the default plan.
		int size = new AccountingPlanProvider().getDefaultAccountingPlan().getAccounts().size();
		assertEquals(size, books.accounts.findAccountsByFinancialYearId(books.fingerprint, year.getId()).size());
		assertEquals(size, books.accounts.findAccountsByAccountingPlanId(books.fingerprint, plan.getId()).size());
		assertEquals(List.of("1910", "1920", "1930", "1940"), numbers(books.accounts.findAccountsByFinancialYearIdAndAccountNumberInterval(books.fingerprint, year.getId(), "1910", "1940")));
		// The registration guide accounts come in this fixed order, not sorted by number.
		assertEquals(List.of("1910", "1920", "1930", "1940", "2013", "2017", "2018", "2820", "2893", "2440", "1510"),
				numbers(books.accounts.getRegistrationGuideAccountsByAccountingPlan(books.fingerprint, plan)));
		assertTrue(books.accounts.isEuBasCompatible(books.fingerprint, plan.getId()));

		Account own = books.accounts.findByNumberAndAccountingPlan(books.fingerprint, "1931", plan, true);
		own.setName("Sparkonto");
		assertEquals(own.getId(), books.accounts.saveAccount(books.fingerprint, own));
		assertEquals("1931 - Sparkonto", books.accounts.findByNumberAndAccountingPlan(books.fingerprint, "1931", plan, false).toString());
		assertTrue(books.accounts.isRemovable(books.fingerprint, own));
		books.accounts.deleteAccount(books.fingerprint, own);
		assertNull(books.accounts.findByNumberAndAccountingPlan(books.fingerprint, "1931", plan, false));

		Account cash = books.accounts.findByNumberAndAccountingPlan(books.fingerprint, "1910", plan, false);
		cash.setBlocked(true);
		books.accounts.saveAccount(books.fingerprint, cash);
		// With false as the last argument a blocked account is not found, yet the blocked-status
		// query below still lists it.
		assertNull(books.accounts.findByNumberAndAccountingPlan(books.fingerprint, "1910", plan, false));
		assertEquals(List.of("1910"), numbers(books.accounts.findAccountsByAccountingPlanIdAndBlockedStatus(books.fingerprint, plan.getId(), true)));

		books.book(year, "2013-01-05", "Försäljning", "1920", 100, "3010", -100);
		Account used = books.accounts.findByNumberAndAccountingPlan(books.fingerprint, "1920", plan, false);
		// Once a voucher uses 1920 it is no longer removable, and deleting it anyway throws with
		// the message checked below.
		assertFalse(books.accounts.isRemovable(books.fingerprint, used));
		assertEquals("Det är inte tillåtet att radera konton som används", assertThrows(RuntimeException.class, () -> books.accounts.deleteAccount(books.fingerprint, used)).getMessage());
	}

	@Test
	void balancesOfAYear() {
		// A name that starts with a digit keeps its books in its own database like any other.
		Books books = new Books("3M Svenska AB");
		// The fingerprint is the lower-cased name without spaces, leading digit kept, followed by
		// an underscore and six digits.
		assertTrue(books.fingerprint.matches("3msvenskaab_\\d{6}"), books.fingerprint);
		FinancialYear year = books.year(2013);
		books.book(year, "2013-01-15", "Försäljning", "1930", 1250, "3010", -1000, "2611", -250);
		books.book(year, "2013-03-10", "Försäljning", "1930", 500, "3010", -400, "2611", -100);
		books.book(year, "2013-03-20", "Hyra", "5010", 800, "1930", -800);

		Account bank = books.accounts.findAccountsByFinancialYearIdAndAccountNumberInterval(books.fingerprint, year.getId(), "1930", "1930").get(0);
		// Bank 1930 is debited 1250 and 500, so 1750, and credited 800, leaving a balance of 950
		// over the year.
		assertEquals(1750d, bank.getDebitSum());
		assertEquals(-800d, bank.getCreditSum());
		assertEquals(950d, books.accounts.getBalanceBetweenDates(books.fingerprint, "1930", date("2013-01-01"), date("2013-12-31")));
		// The span syntax takes account ranges; in the third month only the 400 sale hits the
		// 3000s.
		assertEquals(-400d, books.accounts.getBalanceBetweenDates(books.fingerprint, "3000-3999", date("2013-03-01"), date("2013-03-31")));
		List<Double> months = books.accounts.getBalancesByPeriod(books.fingerprint, "3000-3999", year.getId());
		assertEquals(12, months.size());
		// One balance per month: the two sales fall in months one and three, and nothing in month
		// two.
		assertEquals(List.of(-1000d, 0d, -400d, 0d), months.subList(0, 4));
		// Up to period 2 counts only the first sale; the later sale and the rent fall in the third
		// month.
		assertEquals(Map.of("1930", 1250d, "3000-3999", -1000d), books.accounts.getBalancesUpToPeriod(books.fingerprint, List.of("1930", "3000-3999"), year.getId(), 2));
	}

	@Test
	void balancesAreCarriedFromThePreviousYear() {
		Books books = new Books("Överföringsbolaget AB");
		FinancialYear first = books.year(2013);
		FinancialYear second = books.year(2014);
		books.book(first, "2013-06-01", "Försäljning", "1930", 1250, "3010", -1000, "2611", -250);
		// While the first year is open, the second year's opening balances are worked out from it
		// and follow later bookings: 1250 minus the 200 rent gives 1050. The result account 3010
		// does not appear.
		assertEquals(Map.of("1930", 1250d, "2611", -250d), books.balances(second));
		books.book(first, "2013-07-01", "Hyra", "5010", 200, "1930", -200);
		assertEquals(Map.of("1930", 1050d, "2611", -250d), books.balances(second));
		// Yet the period balance of the second year still starts from zero.
		assertEquals(0d, books.accounts.getBalancesUpToPeriod(books.fingerprint, List.of("1930"), second.getId(), 1).get("1930"));

		books.years.updateStatus(books.fingerprint, first.getId(), FinancialYear.Status.CLOSED);
		// After closing, the second year has no opening balances until the transfer writes them.
		assertEquals(Map.of(), books.balances(second));
		books.accounts.transferBalancesFromPreviousFinancialYear(books.fingerprint, second.getId());
		assertEquals(Map.of("1930", 1050d, "2611", -250d), books.balances(second));
		assertEquals(1050d, books.accounts.getBalancesUpToPeriod(books.fingerprint, List.of("1930"), second.getId(), 1).get("1930"));
		// The first year has no predecessor, so a transfer into it fails.
		assertEquals("Det finns inget år att hämta utgående balanser från", assertThrows(RuntimeException.class,
				() -> books.accounts.transferBalancesFromPreviousFinancialYear(books.fingerprint, first.getId())).getMessage());
	}

	static List<String> numbers(List<Account> accounts) {
		return accounts.stream().map(Account::getNumber).toList();
	}
}
