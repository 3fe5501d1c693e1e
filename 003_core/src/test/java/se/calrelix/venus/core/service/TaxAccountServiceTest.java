/*
 * Checks that fresh books have no tax accounts and that populating them gives the nine default VAT
 * return fields. It then checks that a single update and the whole-set saves change those fields.
 */
package se.calrelix.venus.core.service;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import se.calrelix.venus.core.domain.TaxAccount;
import se.calrelix.venus.core.support.AccountSequencer;

/**
 * C9: the accounts of each VAT return field, from tax-accounts.xml or as the user sets them.
 */
class TaxAccountServiceTest {

	@Test
	void defaultTaxAccountsAreSetUpAndReplaced() {
		Books books = new Books("Skattekontobolaget AB");
		TaxAccountService taxAccounts = Books.provider.getTaxAccountService();
		// Nothing exists until populateTaxAccounts is called.
		assertTrue(taxAccounts.findAll(books.fingerprint).isEmpty());
		taxAccounts.populateTaxAccounts(books.fingerprint);
		assertEquals(List.of("05", "10", "11", "12", "30", "31", "32", "48", "49"), taxAccounts.findAll(books.fingerprint).stream().map(TaxAccount::getName).toList());
		Map<String, String> fields = taxAccounts.getAllTaxAccountsAsMap(books.fingerprint);
		// Field 10 holds an account specification that AccountSequencer expands into these eight
		// numbers.
		assertEquals(List.of("2610", "2611", "2612", "2613", "2616", "2617", "2618", "2619"), AccountSequencer.getAccountNumbers(fields.get("10")));
		assertEquals("2650", fields.get("49"));

		TaxAccount field48 = taxAccounts.findByName(books.fingerprint, "48");
		// The range form is stored as written.
		field48.setAccountNumbers("2640-2641");
		taxAccounts.update(books.fingerprint, field48);
		assertEquals("2640-2641", taxAccounts.findByName(books.fingerprint, "48").getAccountNumbers());

		// Saving from a map replaces the whole set, so the seven fields left out are gone
		// afterwards, and saving from a list does the same.
		taxAccounts.saveAllAccountsFromMap(books.fingerprint, Map.of("10", "2610", "49", "2650"));
		assertEquals(Map.of("10", "2610", "49", "2650"), taxAccounts.getAllTaxAccountsAsMap(books.fingerprint));
		taxAccounts.saveAllAccountsFromList(books.fingerprint, List.of(new TaxAccount("11", "2620")));
		assertEquals(Map.of("11", "2620"), taxAccounts.getAllTaxAccountsAsMap(books.fingerprint));
	}
}
