/*
 * Implements VoucherService as a thin layer over the shared CommandExecutor: each method turns its
 * arguments into one command and returns the executor's result. Only three methods do more than
 * that. The three-argument account lookup forwards to the four-argument one with orderByDate fixed
 * to false. getNumberOfVouchers counts the list that lookup returns, and getNumberOfTransactions
 * narrows the executor's number to int. The injected executor is the only state.
 */
package se.calrelix.venus.core.service;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.voucher.CreateAndSaveVoucherByInvoiceCommand;
import se.calrelix.venus.core.service.command.voucher.CreateTransientRevertingVoucherCommand;
import se.calrelix.venus.core.service.command.voucher.DeleteVoucherCommand;
import se.calrelix.venus.core.service.command.voucher.FindAllVouchersCommand;
import se.calrelix.venus.core.service.command.voucher.FindByAccountNumberAndFinancialYearIdOrderByDateAndSeriesAndNumber;
import se.calrelix.venus.core.service.command.voucher.FindTopNVouchersByFinancialYearIdAndTextContentCommand;
import se.calrelix.venus.core.service.command.voucher.FindTopNVouchersByFinancialYearIdAndTransactionAmountCommand;
import se.calrelix.venus.core.service.command.voucher.FindTopNVouchersByFinancialYearIdAndTransactionTextContentCommand;
import se.calrelix.venus.core.service.command.voucher.FindVoucherCommand;
import se.calrelix.venus.core.service.command.voucher.FindVouchersByAccountNumbersAndFinancialYearIdCommand;
import se.calrelix.venus.core.service.command.voucher.FindVouchersByFinancialYearAndNumberSeriesLabelCommand;
import se.calrelix.venus.core.service.command.voucher.FindVouchersByFinancialYearIdCommand;
import se.calrelix.venus.core.service.command.voucher.FindVouchersByInvoiceCommand;
import se.calrelix.venus.core.service.command.voucher.GetLastVoucherRegistrationDateCommand;
import se.calrelix.venus.core.service.command.voucher.GetNumberOfTransactionsCommand;
import se.calrelix.venus.core.service.command.voucher.GetSumUpToRecordCommand;
import se.calrelix.venus.core.service.command.voucher.GetTransactionRecordsForVatReportCommand;
import se.calrelix.venus.core.service.command.voucher.HasVatVoucherBetweenDatesCommand;
import se.calrelix.venus.core.service.command.voucher.SaveVoucherCommand;
import se.calrelix.venus.core.service.command.voucher.SaveVoucherListCommand;
import se.calrelix.venus.core.service.command.voucher.SuggestLedgerVoucherByInvoiceCommand;

/**
 * Each method builds one command and passes it, with the fingerprint, to the CommandExecutor.
 * Reads use execute, delete and the VAT report rows (which may set up the default tax accounts) use
 * executeInTransaction, and the three paths that store vouchers use executeInSynchronizedTransaction.
 */
@Service("voucherService")
public class VoucherServiceImpl implements VoucherService {

	/**
	 * This is null until Spring injects it, so every method depends on the bean being created by
	 * the container.
	 */
	@Autowired
	private CommandExecutor commandExecutor;

	@Override
	public Voucher find(String fingerprint, Long id) {
		return commandExecutor.execute(new FindVoucherCommand(id), fingerprint);
	}

	@Override
	public void delete(String fingerprint, Long id) {
		// Deletion takes only the id, so the command must find the voucher itself.
		commandExecutor.executeInTransaction(new DeleteVoucherCommand(id), fingerprint);
	}

	@Override
	public List<Voucher> findAll(String fingerprint) {
		return commandExecutor.execute(new FindAllVouchersCommand(), fingerprint);
	}

	@Override
	public List<Voucher> findByFinancialYearId(String fingerprint, Long financialYearId) {
		return commandExecutor.execute(new FindVouchersByFinancialYearIdCommand(financialYearId), fingerprint);
	}

	@Override
	public List<Voucher> findByAccountNumberAndFinancialYearId(String fingerprint, String account,
			Long financialYearId) {
		// Delegates to the four-argument overload so that both overloads build the same command,
		// with orderByDate defaulting to false.
		return findByAccountNumberAndFinancialYearId(fingerprint, account, financialYearId, Boolean.FALSE);
	}
	
	@Override
	public List<Voucher> findByAccountNumberAndFinancialYearId(String fingerprint, String account,
			Long financialYearId, Boolean orderByDate) {
		// The caller's orderByDate is passed through unchanged, including a null Boolean.
		return commandExecutor.execute(new FindVouchersByAccountNumbersAndFinancialYearIdCommand(account, financialYearId, orderByDate), fingerprint);
	}

	@Override
	public List<Voucher> findByAccountNumberAndFinancialYearIdOrderByDateAndSeriesAndNumber(String fingerprint,
			String account, Long financialYearId) {
		// This ordering has its own command class rather than a flag on the account lookup above.
		return commandExecutor.execute(new FindByAccountNumberAndFinancialYearIdOrderByDateAndSeriesAndNumber(account, financialYearId), fingerprint);
	}

	@Override
	public Long save(String fingerprint, Voucher voucher) {
		return commandExecutor.executeInSynchronizedTransaction(new SaveVoucherCommand(voucher), fingerprint);
	}

	@Override
	public Long saveVoucherList(String fingerprint, List<Voucher> vouchers) {
		// One synchronized transaction covers the whole list, and its single Long result is
		// returned.
		return commandExecutor.executeInSynchronizedTransaction(new SaveVoucherListCommand(vouchers), fingerprint);
	}

	@Override
	public List<Voucher> getVouchers(String fingerprint, Long financialYearId, String seriesLabel) {
		// Filters by the series label string, while getLastRegistrationDate identifies a series by
		// its Long id.
		return commandExecutor.execute(new FindVouchersByFinancialYearAndNumberSeriesLabelCommand(financialYearId, seriesLabel), fingerprint);
	}

	@Override
	public Date getLastRegistrationDate(String fingerprint, Long voucherNumberSeriesId) {
		return commandExecutor.execute(new GetLastVoucherRegistrationDateCommand(voucherNumberSeriesId), fingerprint);
	}

	@Override
	public int getNumberOfVouchers(String fingerprint, String account, Long financialYearId) {
		// Counts by loading the full voucher list for the account and year, unordered, and taking
		// its size. For example, a list of 4 vouchers yields 4.
		return findByAccountNumberAndFinancialYearId(fingerprint, account, financialYearId).size();
	}

	@Override
	public int getNumberOfTransactions(String fingerprint, String account, Long financialYearId) {
		// The executor's numeric result is narrowed to int with intValue before it is returned.
		return commandExecutor.execute(new GetNumberOfTransactionsCommand(account, financialYearId), fingerprint)
				.intValue();
	}

	@Override
	public List<Voucher> findTopNByFinancialYearIdAndTextContains(String fingerprint, Integer numberOfResults,
			Long financialYearId, String text) {
		// Adds a fixed Boolean.FALSE as the command's fourth argument, which the transaction-text
		// variant below has no counterpart for.
		return commandExecutor.execute(new FindTopNVouchersByFinancialYearIdAndTextContentCommand(numberOfResults, financialYearId, text, Boolean.FALSE), fingerprint);
	}
	
	@Override
	public List<Voucher> findTopNByFinancialYearIdAndTransactionTextContains(String fingerprint, Integer numberOfResults,
			Long financialYearId, String text) {
		// The numberOfResults, financialYearId and text arguments are passed in the same order as
		// the interface lists them.
		return commandExecutor.execute(new FindTopNVouchersByFinancialYearIdAndTransactionTextContentCommand(numberOfResults, financialYearId, text), fingerprint);
	}

	@Override
	public List<Voucher> findTopNByFinancialYearIdAndTransactionAmount(String fingerprint, Integer numberOfResults,
			Long financialYearId, Double amountQuery) {
		// The Double amount query goes to the command as is, with no rounding applied here.
		return commandExecutor.execute(new FindTopNVouchersByFinancialYearIdAndTransactionAmountCommand(numberOfResults, financialYearId, amountQuery), fingerprint);
	}

	@Override
	public Double getSumUpTo(String fingerprint, TransactionRecord transactionRecord) {
		// The command gets the whole transaction record, not just an id.
		return commandExecutor.execute(new GetSumUpToRecordCommand(transactionRecord), fingerprint);
	}

	@Override
	public List<TransactionRecord> getTransactionRecordsForVatReport(String fingerprint, Date fromDate, Date toDate) {
		return commandExecutor.executeInTransaction(new GetTransactionRecordsForVatReportCommand(fromDate, toDate), fingerprint);
	}

	@Override
	public Boolean hasVatVoucherBetweenDates(String fingerprint, Date startDate, Date endDate) {
		// The Boolean comes straight from the command, so it is a wrapper that may be null, not a
		// primitive.
		return commandExecutor.execute(new HasVatVoucherBetweenDatesCommand(startDate, endDate), fingerprint);
	}

	@Override
	public Voucher createTransientRevertingVoucher(String fingerprint, Voucher voucher) {
		// Builds the reverting voucher through the plain execute path, so this method stores
		// nothing itself.
		return commandExecutor.execute(new CreateTransientRevertingVoucherCommand(voucher), fingerprint);
	}

	@Override
	public List<Voucher> findByInvoice(String fingerprint, Invoice invoice) {
		return commandExecutor.execute(new FindVouchersByInvoiceCommand(invoice), fingerprint);
	}

	@Override
	public Long createAndSaveVoucherByInvoice(String fingerprint, Invoice invoice, Boolean cashAccountingMethod,
			Boolean simplifiedAnnualAccount) {
		// The invoice and both accounting flags go to the command unchanged and in declaration
		// order.
		return commandExecutor.executeInSynchronizedTransaction(
				new CreateAndSaveVoucherByInvoiceCommand(invoice, cashAccountingMethod, simplifiedAnnualAccount), fingerprint);
	}

	@Override
	public Voucher suggestLedgerVoucherByInvoice(String fingerprint, Invoice invoice, Boolean cashAccountingMethod,
			Boolean simplifiedAnnualAccount) {
		// This takes the same arguments as createAndSaveVoucherByInvoice but runs through execute
		// and returns the Voucher rather than an id.
		return commandExecutor.execute(new SuggestLedgerVoucherByInvoiceCommand(invoice, cashAccountingMethod, simplifiedAnnualAccount), fingerprint);
	}

}
