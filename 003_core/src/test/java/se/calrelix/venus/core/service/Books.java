package se.calrelix.venus.core.service;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.resource.accountingplan.AccountingPlanProvider;
import se.calrelix.venus.core.service.command.voucher.VoucherCreator;
import se.calrelix.venus.core.service.remote.RemoteServiceProvider;
import se.digitman.util.DateUtilities;

/**
 * The books of one new organisation, with a database of its own, for the bookkeeping tests
 * (C6-C10): calendar years and vouchers in their series A.
 */
class Books {
	static final ServiceProvider provider = new RemoteServiceProvider("local");
	private static final String key = provider.getLicenceService().createTryout("Bokföringsbolaget AB", "Eva Ek", "Gatan 6", "666 66", "Umeå", "SE", "eva@example.com", "090-6666");

	final Organisation organisation;
	final String fingerprint;
	final FinancialYearService years = provider.getFinancialYearService();
	final AccountService accounts = provider.getAccountService();
	final VoucherService vouchers = provider.getVoucherService();

	Books(String name) {
		provider.setLicenceKey(key);
		Organisation newOrganisation = new Organisation();
		newOrganisation.setName(name);
		organisation = provider.getOrganisationService().find(key, provider.getOrganisationService().save(key, newOrganisation));
		fingerprint = organisation.getDatabaseName();
	}

	static Date date(String yyyyMmDd) {
		return new DateUtilities(yyyyMmDd).get();
	}

	/**
	 * Saves the calendar year; the first year gets the default plan, later ones copy a neighbour's.
	 */
	FinancialYear year(int year) {
		FinancialYear financialYear = new FinancialYear(date(year + "-01-01"), date(year + "-12-31"));
		if (years.findAll(fingerprint).isEmpty()) {
			financialYear.setAccountingPlan(new AccountingPlanProvider().getDefaultAccountingPlan());
		}
		return years.find(fingerprint, years.save(fingerprint, financialYear));
	}

	/**
	 * An unsaved voucher in the year's series A, from account numbers and amounts in turn.
	 */
	static Voucher voucher(FinancialYear year, String date, String text, Object... accountsAndAmounts) {
		VoucherCreator creator = new VoucherCreator(date(date), text);
		for (int i = 0; i < accountsAndAmounts.length; i += 2) {
			creator.addTransaction((String) accountsAndAmounts[i], ((Number) accountsAndAmounts[i + 1]).doubleValue());
		}
		Voucher voucher = creator.getResult();
		voucher.setVoucherNumberSeries(year.getVoucherNumberSeries("A"));
		return voucher;
	}

	Voucher book(FinancialYear year, String date, String text, Object... accountsAndAmounts) {
		return vouchers.find(fingerprint, vouchers.save(fingerprint, voucher(year, date, text, accountsAndAmounts)));
	}

	/**
	 * Opening balance plus postings of each account in use, by account number.
	 */
	Map<String, Double> balances(FinancialYear year) {
		Map<String, Double> result = new TreeMap<String, Double>();
		for (Account account : accounts.findAccountsByFinancialYearId(fingerprint, year.getId())) {
			if (account.isInUse()) {
				result.put(account.getNumber(), account.getAccumulatedBalance());
			}
		}
		return result;
	}
}
