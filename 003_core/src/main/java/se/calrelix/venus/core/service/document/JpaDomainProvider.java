/*
 * Serves the same queries as the XML provider by delegating to injected services, passing the
 * year's fingerprint to each. Vouchers are looked up by account number and year id. Unlike the XML
 * provider, the balance uses toDate and sums from the year's start date up to it.
 */
package se.calrelix.venus.core.service.document;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.AccountService;
import se.calrelix.venus.core.service.VoucherService;

public class JpaDomainProvider implements DomainProvider {

	@Autowired
	private VoucherService voucherService;

	@Autowired
	private AccountService accountService;
    
	@Override
	public List<Voucher> findVouchersGroupedByAccount(FinancialYear year, String accountNumber) {
		return voucherService.findByAccountNumberAndFinancialYearIdOrderByDateAndSeriesAndNumber(year.getFingerprint(), accountNumber, year.getId());
	}
	
	@Override
	public Double getBalanceUpToBeginDate(FinancialYear year, String accountNumber, Date toDate) {
		return accountService.getBalanceBetweenDates(year.getFingerprint(), accountNumber, year.getStartDate(), toDate);
	}
	
}
