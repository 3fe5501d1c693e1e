/*
 * Builds a general-ledger report as XML text: for each given account it lists that account's
 * transactions in the date span, with debit, credit and a running balance. process starts each
 * account at its opening balance plus what was booked in the year before the period. It then walks
 * the account's vouchers from the DomainProvider, keeping only those in the chosen series and
 * inside the date span. With showHistory set, rows from the vouchers a voucher replaced follow its
 * first row on the account; they are marked as history and kept out of the totals. An account with
 * no rows, a zero opening balance and a zero final balance is dropped.
 */
package se.calrelix.venus.core.service.command.document;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.document.AssemblerUtils;
import se.calrelix.venus.core.service.document.DomainProvider;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

public class GetGeneralLedgerCommand extends AbstractServiceCommand<String> {

	private final FinancialYear financialYear;
	private final Organisation organisation;
	private final Date start;
	private final Date end;
	private final List<Account> accounts;
	private final boolean showHistory;
	private final AssemblerUtils assemblerUtils;
	private DomainProvider domainProvider;
	/**
	 * An empty list lets every series pass; it is filled from the constructor's comma-separated
	 * text.
	 */
	private final List<String> seriesLabelList;

	public GetGeneralLedgerCommand(DomainProvider domainProvider,
			Organisation organisation, FinancialYear year, Date start, Date end,
			List<Account> accounts, boolean showHistory, String seriesLabels) {
		this.assemblerUtils = new AssemblerUtils();
		this.domainProvider = domainProvider;
		this.organisation = organisation;
		this.financialYear = year;
		this.start = start;
		this.end = end;
		this.accounts = accounts;
		this.showHistory = showHistory;
		this.seriesLabelList = getSeriesLabelList(seriesLabels);
	}
	
	/**
	 * seriesLabels is a comma-separated list of series labels, each trimmed, so " A, B" gives [A, B]. An
	 * empty string gives an empty list, which disables the series filter.
	 */
	private List<String> getSeriesLabelList(String seriesLabels) {
		List<String> result = new ArrayList<String>();
		if (!seriesLabels.isEmpty()) {
			for (String label: seriesLabels.split(",")) {
				result.add(label.trim());
			}
		}
		return result;
	}
	
	/**
	 * Exact, case-sensitive match on the voucher's series label; the first matching label returns
	 * true.
	 */
	private boolean isVoucherInSeries(Voucher voucher) {
		if (seriesLabelList.isEmpty()) return true;
		for (String label : seriesLabelList) {
			if (voucher.getVoucherNumberSeries().getLabel().equals(label))
				return true;
		}
		return false;
	}

	@Override
	public String execute() {
		return process().toString();
	}

	private XmlDocument process() {
		XmlNode reportNode = NodeFactory.createNode("report");
		XmlDocument result = new XmlDocument(reportNode);

		result.getRoot().addAttribute("company-name", organisation.getName());
		result.getRoot().addAttribute("report-date",
				new DateUtilities(new Date()).toString());
		// Period node preparation
		XmlNode periodNode = NodeFactory.createNode("period");
		periodNode.addAttribute("begins", new DateUtilities(start).toString());
		periodNode.addAttribute("ends", new DateUtilities(end).toString());

		for (Account account : accounts) {
			Double transactionDebit = 0.0;
			Double transactionCredit = 0.0;
			// Starting point of the running balance: an opening balance of 1000 plus 300 booked in
			// the year before start gives 1300.
			Double accumulatedBalance = account.getOpeningBalance()
					+ getAccountBalanceUpToBeginDate(account);
			// Create account node
			XmlNode accountNode = NodeFactory.createNode("account");
			accountNode.addAttribute("number", account.getNumber());
			accountNode.addAttribute("label", account.getName());
			// The sign picks the column: zero or more goes to opening-debit, less than zero to
			// opening-credit, and the other column stays empty.
			accountNode.addAttribute("opening-debit",
					accumulatedBalance >= 0 ? assemblerUtils
							.formatBalance(accumulatedBalance) : "");
			accountNode.addAttribute("opening-credit",
					accumulatedBalance < 0 ? assemblerUtils
							.formatBalance(accumulatedBalance) : "");
			// Add voucher-transaction nodes
			List<Voucher> vouchersByAccount = domainProvider
					.findVouchersGroupedByAccount(this.financialYear,
							account.getNumber());
			for (Voucher voucher : vouchersByAccount) {
				if (isVoucherInSeries(voucher)) {
					if (assemblerUtils.isInDateSpan(voucher, start, end)) {
						boolean historyAdded = false;
						for (TransactionRecord transaction : voucher
								.getTransactionRecords()) {
							// A voucher can hold several records on the same account, and each one
							// becomes its own row.
							if (transaction.getAccount().getNumber()
									.equals(account.getNumber())) {
	
								XmlNode voucherTransactionNode = NodeFactory
										.createNode("voucher-transaction");
								voucherTransactionNode
										.addAttribute(
												"number",
												voucher.getName()
														+ (showHistory ? " ("
																+ voucher.getSignature()
																+ ")" : ""));
								voucherTransactionNode.addAttribute(
										"voucher-date",
										new DateUtilities(voucher.getDate())
												.toString());
								voucherTransactionNode.addAttribute("label",
										voucher.getText());
								// Amounts keep their sign, so negative amounts go to the credit
								// column as they are and transactionCredit sums to a negative
								// number: -200 and -50 give -250.
								if (transaction.getAmount() >= 0) {
									voucherTransactionNode
											.addAttribute(
													"debit",
													assemblerUtils
															.formatBalance(
																	transaction
																			.getAmount()));
									voucherTransactionNode.addAttribute(
											"credit", "");
									transactionDebit += transaction.getAmount();
								} else {
									voucherTransactionNode.addAttribute("debit",
											"");
									voucherTransactionNode
											.addAttribute(
													"credit",
													assemblerUtils
															.formatBalance(
																	transaction
																			.getAmount()));
									transactionCredit += transaction.getAmount();
								}
								// The balance after this row is shown on the row: 1300 followed by
								// -250 shows 1050.
								accumulatedBalance += transaction.getAmount();
								voucherTransactionNode.addAttribute(
										"accumulated-balance",
										assemblerUtils
												.formatBalance(accumulatedBalance));
								accountNode.addChild(voucherTransactionNode);
								// History rows come once, after the voucher's first row on the account.
								// They do not affect the running balance or the debit and credit totals.
								if (showHistory && !historyAdded) {
									accountNode
											.addChildren(getVoucherHistoryTransactions(
													voucher, account));
									historyAdded = true;
								}
							}
						}
					}
				}
			}
			// Add calculated balances to accountnode
			accountNode.addAttribute("transactions-debit",
					assemblerUtils.formatBalance(transactionDebit));
			accountNode.addAttribute("transactions-credit",
					assemblerUtils.formatBalance(transactionCredit));
			accountNode.addAttribute("accumulated-balance",
					assemblerUtils.formatBalance(accumulatedBalance));
			// Included with rows, an opening balance or a balance brought into the period
			if (!accountNode.getChildren().isEmpty()
					|| account.getOpeningBalance() != 0 || accumulatedBalance != 0) {
				periodNode.addChild(accountNode);
			}
		}

		result.getRoot().addChild(periodNode);
		return result;
	}

	private Double getAccountBalanceUpToBeginDate(Account account) {
		// At the year start nothing comes before the period, so no lookup is made. equals compares
		// exact instants, so a start date with a different time of day still goes on to the
		// lookup.
		if (financialYear.getStartDate().equals(start)) {
			return 0.0;
		}
		// Balance is taken up to the day before the period start
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(start);
		// Steps back one day, so 15 March gives 14 March. On 1 January, day 0 is resolved by the
		// default lenient calendar to the last day of the previous year.
		if (calendar.get(Calendar.DAY_OF_YEAR) > 0)
			calendar.set(Calendar.DAY_OF_YEAR,
					calendar.get(Calendar.DAY_OF_YEAR) - 1);
		// The provider sums the year's postings on this account up to the day before start.
		return domainProvider.getBalanceUpToBeginDate(financialYear,
				account.getNumber(), calendar.getTime());
	}

	private List<XmlNode> getVoucherHistoryTransactions(Voucher voucher,
			Account account) {
		List<XmlNode> historyNodes = new ArrayList<XmlNode>();
		List<Voucher> historicVouchers = new ArrayList<Voucher>();
		Voucher tmpVoucher = voucher;
		// Follows the substituted-voucher chain back to its oldest voucher; the starting voucher
		// itself is not added.
		while (tmpVoucher != null) {
			tmpVoucher = tmpVoucher.getSubstitutedVoucher();
			if (tmpVoucher != null)
				historicVouchers.add(tmpVoucher);
		}
		for (Voucher voucherHistory : historicVouchers) {
			for (TransactionRecord transaction : voucherHistory
					.getTransactionRecords()) {
				if (account.getNumber().equals(
						transaction.getAccount().getNumber())) {
					XmlNode voucherTransactionNode = NodeFactory
							.createNode("voucher-transaction");
					voucherTransactionNode.addAttribute("number",
							voucherHistory.getName() + " ("
									+ voucherHistory.getSignature() + ")");
					// Date and label are taken from the current voucher, not from the replaced
					// one.
					voucherTransactionNode.addAttribute("voucher-date",
							new DateUtilities(voucher.getDate()).toString());
					voucherTransactionNode.addAttribute("label",
							voucher.getText());
					// Amounts are wrapped in parentheses, and the balance column holds the text
					// Historia instead of a number; none of these amounts reach the running
					// balance or the totals.
					if (transaction.getAmount() >= 0) {
						voucherTransactionNode.addAttribute("debit", "("
								+ assemblerUtils.formatBalance(
										transaction.getAmount())
								+ ")");
						voucherTransactionNode.addAttribute("credit", "");
					} else {
						voucherTransactionNode.addAttribute("debit", "");
						voucherTransactionNode
								.addAttribute(
										"credit",
										"("
												+ assemblerUtils
														.formatBalance(
																transaction
																		.getAmount())
														+ ")");
					}
					voucherTransactionNode.addAttribute("accumulated-balance",
							"Historia");
					historyNodes.add(voucherTransactionNode);
				}
			}
		}
		return historyNodes;
	}
}
