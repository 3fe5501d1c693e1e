/*
 * Supplies the vouchers that touch one account in a financial year, and that account's balance
 * before a date, from XML or from services.
 */
package se.calrelix.venus.core.service.document;

import java.util.Date;
import java.util.List;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Voucher;

public interface DomainProvider {

	List<Voucher> findVouchersGroupedByAccount(FinancialYear financialYear, String accountNumber);

	Double getBalanceUpToBeginDate(FinancialYear financialYear, String accountNumber, Date toDate);

}
