/*
 * Declares the voucher operations available to callers: lookups by id, account, financial year,
 * number series, invoice, text or amount, plus counts, sums, VAT checks and storage. Every method
 * takes a fingerprint string as its first parameter, ahead of the operation's own arguments.
 */
package se.calrelix.venus.core.service;

import java.util.Date;
import java.util.List;

import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.order.Invoice;

public interface VoucherService {

	/**
	 * Voucher ids are Long here and in delete, and save and saveVoucherList also return a Long.
	 */
	Voucher find(String fingerprint, Long id);

	void delete(String fingerprint, Long id);

	List<Voucher> findAll(String fingerprint);

	/**
	 * This overload drops the ordering flag and the one below takes it as a Boolean, so
	 * implementations must choose a value for it when it is absent.
	 */
	List<Voucher> findByAccountNumberAndFinancialYearId(String fingerprint, String account, Long financialYearId);

	List<Voucher> findByAccountNumberAndFinancialYearId(String fingerprint, String account, Long financialYearId, Boolean orderByDate);

	List<Voucher> findByAccountNumberAndFinancialYearIdOrderByDateAndSeriesAndNumber(String fingerprint, String account, Long financialYearId);

	List<Voucher> findByFinancialYearId(String fingerprint, Long financialYearId);

	/**
	 * The result size is given as an Integer, passed before the financial year id.
	 */
	List<Voucher> findTopNByFinancialYearIdAndTextContains(String fingerprint, Integer numberOfResults, Long financialYearId,
			String text);

	List<Voucher> findTopNByFinancialYearIdAndTransactionTextContains(String fingerprint, Integer numberOfResults,
			Long financialYearId, String text);

	/**
	 * The amount to match is a Double, not a text query.
	 */
	List<Voucher> findTopNByFinancialYearIdAndTransactionAmount(String fingerprint, Integer numberOfResults,
			Long financialYearId, Double amountQuery);

	List<Voucher> findByInvoice(String fingerprint, Invoice invoice);

	Date getLastRegistrationDate(String fingerprint, Long voucherNumberSeriesId);

	List<Voucher> getVouchers(String fingerprint, Long financialYearId, String seriesLabel);

	List<TransactionRecord> getTransactionRecordsForVatReport(String fingerprint, Date fromDate,
			Date toDate);

	Long save(String fingerprint, Voucher voucher);

	/**
	 * The whole list yields one Long, not one value per voucher.
	 */
	Long saveVoucherList(String fingerprint, List<Voucher> vouchers);

	/**
	 * The two counts return primitive int, while getSumUpTo returns a Double wrapper.
	 */
	int getNumberOfVouchers(String fingerprint, String account, Long financialYearId);

	int getNumberOfTransactions(String fingerprint, String account, Long financialYearId);

	Double getSumUpTo(String fingerprint, TransactionRecord transactionRecord);

	Boolean hasVatVoucherBetweenDates(String fingerprint, Date startDate, Date endDate);

	/**
	 * The name marks the returned voucher as transient, and the method is separate from save.
	 */
	Voucher createTransientRevertingVoucher(String fingerprint, Voucher voucher);

	/**
	 * The invoice-based pair take the same three arguments, but only the create method returns a
	 * Long, and the suggest method returns a Voucher.
	 */
	Long createAndSaveVoucherByInvoice(String fingerprint, Invoice invoice, Boolean cashAccountingMethod,
			Boolean simplifiedAnnualAccount);

	Voucher suggestLedgerVoucherByInvoice(String fingerprint, Invoice invoice, Boolean cashAccountingMethod,
			Boolean simplifiedAnnualAccount);


}
