/*
 * Loads the accounting plans and the INK2 tax return form shipped with the code and checks their
 * contents; no database or provider is involved. numbers, from AccountServiceTest, turns accounts
 * into their number strings.
 */
package se.calrelix.venus.core.service;

import static org.junit.jupiter.api.Assertions.*;
import static se.calrelix.venus.core.service.AccountServiceTest.numbers;

import java.util.List;

import org.junit.jupiter.api.Test;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.OrganisationType;
import se.calrelix.venus.core.resource.accountingplan.AccountingPlanProvider;
import se.calrelix.venus.core.resource.taxreturnform.TaxReturnFormProvider;

/**
 * C19: the shipped accounting plans and the INK2 tax return form.
 */
class ReferenceDataTest {

	@Test
	void everyPlanCarriesTheAccountsTheCodeBooksOn() {
		AccountingPlanProvider plans = new AccountingPlanProvider();
		// Thirteen plans are shipped.
		assertEquals(13, plans.getLabels().size());
		assertEquals("BAS 2013", plans.getDefaultAccountingPlan().getName());
		for (String label : plans.getLabels()) {
			// The label is the failure message, so a failing run names the plan that lacks an
			// account.
			assertTrue(numbers(plans.getAccountingPlan(label).getAccounts()).containsAll(List.of("1510", "1910", "1930", "2440", "2610", "2620", "2630", "2650", "2999", "3010", "3740")), label);
		}
	}

	@Test
	void aCompanysPlansLeaveTheSimplifiedPlansToTheNextLookup() {
		AccountingPlanProvider plans = new AccountingPlanProvider();
		Organisation company = new Organisation();
		company.setOrganisationType(OrganisationType.LIMITED_COMPANY);
		// A limited company is offered 11 of the 13 plans.
		assertEquals(11, plans.getLabels(company).size());
		// Asking for the company's plans does not shrink the full list afterwards.
		assertEquals(13, plans.getLabels().size());
		assertEquals("BAS 2013", plans.getDefaultAccountingPlan().getName());
	}

	@Test
	void taxReturnFieldsTakeTheirAccountsByPrefix() {
		TaxReturnFormProvider form = new TaxReturnFormProvider("INK2");
		// Account 1930 maps to the single code 7281.
		assertEquals(List.of("7281"), form.getCodes(new Account("1930", "")));
		assertTrue(numbers(form.getAccounts("7281")).containsAll(List.of("1910", "1930")));
		assertFalse(form.getAccounts("7214").isEmpty());
		// Accounts starting with 112 or 118 are kept out of 7214; those starting with 112 belong
		// to 7216, as the next line checks.
		assertTrue(form.getAccounts("7214").stream().noneMatch(account -> account.getNumber().startsWith("112") || account.getNumber().startsWith("118")));
		assertTrue(form.getAccounts("7216").stream().allMatch(account -> account.getNumber().startsWith("112")));
		// An unknown code gives null, not an empty list.
		assertNull(form.getAccounts("9999"));
	}
}
