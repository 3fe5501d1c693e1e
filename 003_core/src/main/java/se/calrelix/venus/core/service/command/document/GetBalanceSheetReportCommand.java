/*
 * Builds a balance-sheet report as an XML document and returns it as text, in a tree of main
 * nodes, middle nodes, sub-nodes and account rows. process loads the previous financial year and
 * this year's accounts, then builds the assets tree and the equity-and-liabilities tree. Each
 * level sums the opening, period and closing balances of the level below it. createSubNode fetches
 * each account's vouchers into a shared field that the balance helpers then read, so that fetch
 * must come first. Two flags, set between the two trees, let the first sub-node built after them
 * (span 2000-2099) carry computed rows, when non-zero, for earlier years' result and this year's
 * result.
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
import se.calrelix.venus.core.service.command.financialyear.FindPreviousFinancialYearCommand;
import se.calrelix.venus.core.service.command.voucher.FindVouchersByAccountNumbersAndFinancialYearIdCommand;
import se.calrelix.venus.core.service.document.AssemblerUtils;
import se.calrelix.venus.core.service.support.PuHandlerFactory;
import se.calrelix.venus.core.support.AccountSequencer;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

public class GetBalanceSheetReportCommand extends AbstractServiceCommand<String>
{
	// Params
	private final Organisation organisation;
	private final FinancialYear financialYear;
	private final Date startDate;
	private final Date endDate;
	// Internal data
	private List<Voucher> vouchers;
	private List<Account> accountsToSequence;
	/**
	 * Set to true just before the equity tree is built and cleared once the calculated-result row
	 * has been handled, so only one sub-node gets that row.
	 */
	private boolean addCalculatedProfits = false;
	/**
	 * Works like addCalculatedProfits, but for the row holding earlier years' result.
	 */
	private boolean addpreviousYearResult = false;
	private AssemblerUtils utils;
	/**
	 * Null when no earlier year exists; in that case no previous-year row is added.
	 */
	private FinancialYear previousFinancialYear;

	public GetBalanceSheetReportCommand(PuHandlerFactory puHandlerFactory, Organisation organisation, FinancialYear year, Date start, Date end)
	{
		setPuHandlerFactory(puHandlerFactory);
		this.organisation = organisation;
		this.financialYear = year;
		this.startDate = start;
		this.endDate = end;
		this.utils = new AssemblerUtils();
	}

	@Override
	public String execute()
	{
		return process().toString();
	}

	public XmlDocument process()
	{
		// Both fields must be loaded before any node is built, because createSubNode and the
		// previous-year helpers read them.
		previousFinancialYear = executeSubcommand(new FindPreviousFinancialYearCommand(financialYear));
		accountsToSequence = getDaoFactory().getAccountDao().findByFinancialYearId(financialYear.getId());
		// Create XML framework
		XmlNode root = NodeFactory.createNode("report");
		root.addAttribute("organisation", organisation.getName());
		root.addAttribute("financial-year", financialYear.toString());
		root.addAttribute("start-period", new DateUtilities(startDate).toString());
		root.addAttribute("end-period", new DateUtilities(endDate).toString());
		// Add root nodes
		List<XmlNode> mainNodes = new ArrayList<XmlNode>();
		// Arguments are the middle header first, then pairs of sub-node header and account span.
		mainNodes.add(createMiddleNode("", "Anläggningstillgångar", "1000-1399"));
		mainNodes.add(createMiddleNode("Omsättningstillgångar", "Varulager mm", "1400-1499",
		        "Fordringar", "1500-1799", "Kortfristiga placeringar", "1800-1899",
		        "Kassa och bank", "1900-1999"));
		root.addChild(getMainNode("Tillgångar", mainNodes));
		mainNodes.clear();
		// Set only at this point, so the computed result rows land under Eget kapital, the first
		// sub-node built afterwards, and never in the assets tree.
		addCalculatedProfits = true;
		addpreviousYearResult = true;
		mainNodes.add(createMiddleNode("", "Eget kapital", "2000-2099", "Obeskattade reserver",
		        "2100-2199", "Avsättningar", "2200-2299", "Långfristiga skulder", "2300-2399",
		        "Kortfristiga skulder", "2400-2999"));
		root.addChild(getMainNode("Eget och främmande kapital", mainNodes));
		return new XmlDocument(root);
	}

	private XmlNode getMainNode(String header, List<XmlNode> middleNodes)
	{
		Double openingSum = 0.0;
		Double periodSum = 0.0;
		Double closingSum = 0.0;
		XmlNode node = NodeFactory.createNode("main-node");
		node.addAttribute("header", header.toUpperCase());
		node.addAttribute("footer", "SUMMA " + header.toUpperCase());
		for (XmlNode middleNode : middleNodes)
		{
			// Totals are summed from the children's formatted text rather than from the raw
			// doubles, so non-breaking spaces are removed before the text is parsed.
			openingSum += Double.valueOf(middleNode.getAttribute("opening-balance").replaceAll(
			        "\u00A0", ""));
			periodSum += Double.valueOf(middleNode.getAttribute("period-balance").replaceAll(
			        "\u00A0", ""));
			closingSum += Double.valueOf(middleNode.getAttribute("closing-balance").replaceAll(
			        "\u00A0", ""));
			node.addChild(middleNode);
		}
		node.addAttribute("opening-balance", formatBalance(openingSum));
		node.addAttribute("period-balance", formatBalance(periodSum));
		node.addAttribute("closing-balance", formatBalance(closingSum));
		return node;
	}

	private XmlNode createMiddleNode(String... arguments)
	{
		Double openingSum = 0.0;
		Double periodSum = 0.0;
		Double closingSum = 0.0;
		XmlNode node = NodeFactory.createNode("middle-node");
		// Set node header. Dont add footer if header is empty.
		node.addAttribute("header", arguments[0]);
		if (!arguments[0].isEmpty())
		{
			node.addAttribute("footer", "Summa " + arguments[0].toLowerCase());
		}
		// Steps over header and span pairs: ("", "Anläggningstillgångar", "1000-1399") gives i = 1
		// only, so one sub-node.
		for (int i = 1; i < arguments.length; i += 2)
		{
			XmlNode subNode = createSubNode(arguments[i], arguments[i + 1]);
			openingSum += Double.valueOf(subNode.getAttribute("opening-balance").replaceAll(
			        "\u00A0", ""));
			periodSum += Double.valueOf(subNode.getAttribute("period-balance").replaceAll("\u00A0",
			        ""));
			closingSum += Double.valueOf(subNode.getAttribute("closing-balance").replaceAll(
			        "\u00A0", ""));
			// An empty sub-node is still summed, which adds nothing, because a row is left out
			// only when all three of its balances are zero.
			if (!subNode.getChildren().isEmpty())
			{
				node.addChild(subNode);
			}
		}
		node.addAttribute("opening-balance", formatBalance(openingSum));
		node.addAttribute("period-balance", formatBalance(periodSum));
		node.addAttribute("closing-balance", formatBalance(closingSum));
		return node;
	}

	private XmlNode createSubNode(String header, String accountSpan)
	{
		Double openingSum = 0.0;
		Double periodSum = 0.0;
		Double closingSum = 0.0;
		XmlNode node = NodeFactory.createNode("sub-node");
		node.addAttribute("header", header);
		node.addAttribute("footer", "Summa " + header.toLowerCase());
		// Picks the year's accounts whose numbers fall in the span, for example "1500-1799".
		List<Account> accounts = new AccountSequencer(accountsToSequence).getAccounts(true,
		        new String[] { accountSpan });
		for (Account account : accounts)
		{
			// Replaces the shared vouchers field with this account's vouchers for the year.
			// getPeriodBalance and getClosingBalance read that field, so they must run after this
			// call and for the same account.
			vouchers = executeSubcommand(new FindVouchersByAccountNumbersAndFinancialYearIdCommand(
			        account.getNumber(), financialYear.getId(), true));
			Double openingBalance = getOpeningBalance(account);
			Double periodBalance = getPeriodBalance(account);
			Double closingBalance = getClosingBalance(account);
			XmlNode accountNode = NodeFactory.createNode("account-node");
			accountNode.addAttribute("account", account.toString());
			accountNode.addAttribute("opening-balance", formatBalance(openingBalance));
			accountNode.addAttribute("period-balance", formatBalance(periodBalance));
			accountNode.addAttribute("closing-balance", formatBalance(closingBalance));
			openingSum += openingBalance;
			periodSum += periodBalance;
			closingSum += closingBalance;
			// An account whose three balances are all zero is left out of the tree but is still
			// added to the sums.
			if (isIncludingCalculatedNode(openingBalance, periodBalance,
			        closingBalance))
			{
				node.addChild(accountNode);
			}
		}

		// isIncludingPreviousYearResult is evaluated before the flag, so earlier years are walked
		// on every sub-node call.
		if (isIncludingPreviousYearResult() && addpreviousYearResult)
		{
			if (previousFinancialYear != null)
			{
				// Earlier years' result enters as both the opening and the closing balance, with
				// no movement in the period.
				Double calcOpening = getTotalPreviousProfit(previousFinancialYear);
				Double calcPeriod = 0.0;
				Double calcClosing = calcOpening;
				XmlNode calculatedProfitNode = NodeFactory.createNode("account-node");
				calculatedProfitNode.addAttribute("account", "Föregående års resultat");
				calculatedProfitNode.addAttribute("opening-balance", formatBalance(calcOpening));
				calculatedProfitNode.addAttribute("period-balance", formatBalance(calcPeriod));
				calculatedProfitNode.addAttribute("closing-balance", formatBalance(calcClosing));
				openingSum += calcOpening;
				periodSum += calcPeriod;
				closingSum += calcClosing;
				if (isIncludingCalculatedNode(calcOpening, calcPeriod, calcClosing))
				{
					node.addChild(calculatedProfitNode);
				}
			}
			// Cleared even when there is no previous year, so later sub-nodes skip this block.
			addpreviousYearResult = false;
		}

		if (isIncludingCalculatedProfit() && addCalculatedProfits)
		{
			Double calcOpening = 0.0;
			// Opening is 0 because the result is computed within this year. The period covers
			// startDate to endDate, and the closing balance runs from the year start to endDate.
			Double calcPeriod = getPeriodCalculatedProfit(startDate, endDate);
			Double calcClosing = getClosingCalculatedProfit(financialYear, endDate);
			XmlNode calculatedProfitNode = NodeFactory.createNode("account-node");
			calculatedProfitNode.addAttribute("account", "Beräknat resultat");
			calculatedProfitNode.addAttribute("opening-balance", formatBalance(calcOpening));
			calculatedProfitNode.addAttribute("period-balance", formatBalance(calcPeriod));
			calculatedProfitNode.addAttribute("closing-balance", formatBalance(calcClosing));
			openingSum += calcOpening;
			periodSum += calcPeriod;
			closingSum += calcClosing;
			if (isIncludingCalculatedNode(calcOpening, calcPeriod, calcClosing))
			{
				node.addChild(calculatedProfitNode);
			}
			addCalculatedProfits = false;
		}

		node.addAttribute("opening-balance", formatBalance(openingSum));
		node.addAttribute("period-balance", formatBalance(periodSum));
		node.addAttribute("closing-balance", formatBalance(closingSum));
		return node;
	}

	private boolean isIncludingCalculatedNode(Double calcOpening, Double calcPeriod,
	        Double calcClosing)
	{
		// A row counts as non-empty when any balance differs from zero; -0.0 counts as zero
		// because it compares equal to 0.0.
		return (calcOpening != 0.0) || (calcPeriod != 0.0) || (calcClosing != 0.0);
	}

	private Double getOpeningBalance(Account account)
	{
		return account.getOpeningBalance();
	}

	private Double getPeriodBalance(Account account)
	{
		Double result = 0.0;
		for (Voucher voucher : vouchers)
		{
			if (isInDateSpan(voucher, startDate, endDate))
			{
				List<TransactionRecord> transactions = voucher.getTransactionRecords();
				for (TransactionRecord transaction : transactions)
				{
					if (transaction.getAccount().getNumber().equalsIgnoreCase(account.getNumber()))
					{
						result += transaction.getAmount();
					}
				}
			}
		}
		return result;
	}

	private Double getClosingBalance(Account account)
	{
		Double result = 0.0;
		for (Voucher voucher : vouchers)
		{
			// Closing takes vouchers from the year start, not from startDate, through endDate,
			// then adds the opening balance. For example, an opening of 1000, with 200 posted
			// before the period and -50 inside it, gives 1150.
			if (isInDateSpan(voucher, financialYear.getStartDate(), endDate))
			{
				List<TransactionRecord> transactions = voucher.getTransactionRecords();
				for (TransactionRecord transaction : transactions)
				{
					if (transaction.getAccount().getNumber().equalsIgnoreCase(account.getNumber()))
					{
						result += transaction.getAmount();
					}
				}
			}
		}
		result += getOpeningBalance(account);
		return result;
	}

	private Double getPeriodCalculatedProfit(Date beginDate, Date stopDate)
	{
		// Negates the net of accounts 1000-2999 over the span, so a net of 5000 gives a result of
		// -5000.
		double result = -getDaoFactory().getAccountDao().getAccountSpanBalanceBetweenDates("1000-2999",
		        beginDate, stopDate);
		// 0.0 == -0.0 is true in Java, so a negated zero is returned as positive 0.0 instead of
		// being passed on as -0.0.
		return (result == -0.0) ? 0.0 : result;
	}

	private Double getClosingCalculatedProfit(FinancialYear year, Date stopDate)
	{
		double result = -getDaoFactory().getAccountDao().getAccountSpanBalanceBetweenDates("1000-2999",
		        year.getStartDate(), stopDate);
		return (result == -0.0) ? 0.0 : result;
	}

	private boolean isIncludingCalculatedProfit()
	{
		// Uses the span net from the year start to endDate without negation, because only zero
		// versus non-zero matters here.
		double result = getDaoFactory().getAccountDao().getAccountSpanBalanceBetweenDates("1000-2999",
		        financialYear.getStartDate(), endDate);
		return result != 0.0;
	}

	private boolean isIncludingPreviousYearResult()
	{
		double result = getTotalPreviousProfit(previousFinancialYear);
		return result != 0.0;
	}

	private Double getTotalPreviousProfit(FinancialYear previousFinancialYear)
	{
		double result = 0.0;
		// Walks back through every earlier year via FindPreviousFinancialYearCommand, adding each
		// year's computed result from its start date to its stop date. Only the parameter is
		// reassigned; the field keeps its value.
		while (previousFinancialYear != null)
		{
			result += getClosingCalculatedProfit(previousFinancialYear,
			        previousFinancialYear.getStopDate());
			previousFinancialYear = executeSubcommand(new FindPreviousFinancialYearCommand(
			        previousFinancialYear));
		}
		return result;
	}

	private String formatBalance(Double balance)
	{
		return utils.formatBalance(balance, AssemblerUtils.ROUND);
	}

	private boolean isInDateSpan(Voucher voucher, Date startDate, Date endDate)
	{
		Calendar start = Calendar.getInstance();
		start.setTime(startDate);
		Calendar end = Calendar.getInstance();
		end.setTime(endDate);
		Calendar voucherCalendar = Calendar.getInstance();
		voucherCalendar.setTime(voucher.getDate());
		// Inclusive at both ends. A voucher counts when it lies between the two instants or falls
		// on the same calendar day as either bound, so its time of day does not drop it from a
		// boundary day.
		return ((start.before(voucherCalendar) || isSameDate(voucherCalendar, start)) && (end.after(voucherCalendar) || isSameDate(voucherCalendar, end)));
	}

	/**
	 * Compares year, month and day of month only, ignoring the time of day.
	 */
	private boolean isSameDate(Calendar firstDate, Calendar seccondDate)
	{
		if (firstDate.get(Calendar.YEAR) != seccondDate.get(Calendar.YEAR))
			return false;
		if (firstDate.get(Calendar.MONTH) != seccondDate.get(Calendar.MONTH))
			return false;
		if (firstDate.get(Calendar.DATE) != seccondDate.get(Calendar.DATE))
			return false;
		return true;
	}
}
