/*
 * Reads vouchers and opening balances from an in-memory XML document rather than a database. Each
 * call walks from the root through organisation, financial-years and year nodes, and picks the
 * year whose begins and ends text equals the FinancialYear's dates. Voucher nodes under that
 * year's voucher-number-series nodes are copied into new Voucher objects, each with all of its
 * transactions. Results keep document order, and a voucher appears once for each series label and
 * number.
 */
package se.calrelix.venus.core.service.document;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

public class BoxDomainProvider implements DomainProvider {

	/**
	 * The document is kept for the provider's lifetime and searched again from the root on every
	 * call, with nothing cached.
	 */
	private final XmlDocument xmlDocument;

	public BoxDomainProvider(XmlDocument xmlDocument) {
		this.xmlDocument = xmlDocument;
	}

	@Override
	public List<Voucher> findVouchersGroupedByAccount(FinancialYear year, String accountNumber) {
		List<Voucher> result = new ArrayList<Voucher>();
		for (XmlNode financialYearNode : xmlDocument.getRoot().getChild("organisation").getChild("financial-years").getChildren("year")) {
			if (isSameFinancialYear(financialYearNode, year)) {
				for (XmlNode voucherNumberseriesNode : financialYearNode.getChildren("voucher-number-series")) {
					for (XmlNode voucherNode : voucherNumberseriesNode.getChildren("voucher")) {
						for (XmlNode transactionNode : voucherNode.getChildren("transaction")) {
							if (accountNumber.equalsIgnoreCase(transactionNode.getAttribute("account-number"))) {
								Voucher voucher = cloneVoucher(voucherNode);
								if (notPreviouslyAdded(voucher, result)) {
									result.add(voucher);
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

	@Override
	public Double getBalanceUpToBeginDate(FinancialYear year, String accountNumber, Date toDate) {
		// Only the opening balance is used; toDate is ignored.
		
		return getOpeningBalance(year, accountNumber);
	}

	/**
	 * Returns the opening-balance of the first matching node that carries the attribute, or 0 when
	 * the year, the account or the attribute is absent. Text that is not a number makes
	 * Double.valueOf throw NumberFormatException.
	 */
	private Double getOpeningBalance(FinancialYear year, String accountNumber) {
		for (XmlNode financialYearNode : xmlDocument.getRoot().getChild("organisation").getChild("financial-years").getChildren("year")) {
			if (isSameFinancialYear(financialYearNode, year)) {
				for (XmlNode accountNode : financialYearNode.getChildren("accounts")) {
					if (isSameAccount(accountNumber, accountNode) && accountNode.hasAttribute("opening-balance")) {
						return Double.valueOf(accountNode.getAttribute("opening-balance"));
					}
				}
			}
		}
		return 0d;
	}

	/**
	 * Both the begins and the ends dates must match, so a year node with the right start but a
	 * different end is skipped.
	 */
	boolean isSameFinancialYear(XmlNode financialYearNode, FinancialYear year) {
		return (isSameDate(financialYearNode.getAttribute("begins"), year.getStartDate()) 
				&& isSameDate(financialYearNode.getAttribute("ends"), year.getStopDate()));
	}

	/**
	 * This is plain string equality with no parsing, so the attribute must be written exactly as
	 * DateUtilities renders the date.
	 */
	boolean isSameDate(String dateString, Date date) {
		return dateString.equals(new DateUtilities(date).toString());
	}

	boolean isSameAccount(String accountNumber, XmlNode accountNode) {
		return accountNumber.equalsIgnoreCase(accountNode.getAttribute("number"));
	}

	/**
	 * The series number and label are read from the parent node, so voucherNode must sit directly
	 * under a voucher-number-series node. A missing or non-numeric number attribute makes parseInt
	 * throw.
	 */
	Voucher cloneVoucher(XmlNode voucherNode) {
		Voucher voucher = new Voucher();
		voucher.setNumber(Integer.parseInt(voucherNode.getAttribute("number")));
		voucher.setVoucherNumberSeries(new VoucherNumberSeries(voucherNode.getParent().getAttribute("number"), voucherNode.getParent().getAttribute("label")));
		voucher.setDate(new DateUtilities(voucherNode.getAttribute("voucher-date")).get());
		voucher.setCreated(new DateUtilities(voucherNode.getAttribute("registration-date")).get());
		voucher.setSignature(voucherNode.getAttribute("signature"));
		voucher.setText(voucherNode.getAttribute("label"));
		// Only the transaction children are read, and each needs numeric balance and row attributes.
		voucher.setTransactionRecords(cloneTransactions(voucherNode.getChildren("transaction")));
		return voucher;
	}

	/**
	 * Scans the whole list on each call. Two vouchers count as the same when both the series label
	 * and the voucher number match; the series number is not compared.
	 */
	boolean notPreviouslyAdded(Voucher voucher, List<Voucher> result) {
		for (Voucher voucherToCheck : result) {
			if (isSameVoucherNumberSeries(voucher, voucherToCheck)) {
				if (isSameNumber(voucher, voucherToCheck)) return false; 
			}
		}
		return true;
	}

	boolean isSameNumber(Voucher voucher, Voucher voucherToCheck) {
		return voucher.getNumber() == voucherToCheck.getNumber();
	}

	boolean isSameVoucherNumberSeries(Voucher voucher, Voucher voucherToCheck) {
		return voucher.getVoucherNumberSeries().getLabel().equals(voucherToCheck.getVoucherNumberSeries().getLabel());
	}

	/**
	 * Each transaction gets a new Account that holds only its number, and the records keep the
	 * order of the nodes.
	 */
	List<TransactionRecord> cloneTransactions(List<XmlNode> transactionsList) {
		List<TransactionRecord> result = new ArrayList<TransactionRecord>();
		for (XmlNode transactionNode : transactionsList) {
			TransactionRecord transaction = new TransactionRecord();
			Account account = new Account();
			account.setNumber(transactionNode.getAttribute("account-number"));
			transaction.setAccount(account);
			transaction.setAmount(Double.parseDouble(transactionNode.getAttribute("balance")));
			transaction.setRowNumber(Integer.parseInt(transactionNode.getAttribute("row")));
			transaction.setText(transactionNode.getAttribute("label"));
			result.add(transaction);
		}
		return result;
	}

}
