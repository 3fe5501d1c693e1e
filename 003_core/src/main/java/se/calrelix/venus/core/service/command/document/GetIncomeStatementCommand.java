/*
 * Builds an income statement for one organisation as an XML report string. process picks the
 * financial year that holds the selected dates. It then builds three main nodes from account
 * number ranges, each holding sub-nodes of account nodes with period, year-to-date and
 * previous-year balances, and ends with a result node that adds up the three. Balances are stored
 * as formatted text and parsed back whenever a total is needed, so later nodes read earlier ones
 * through root and through the revenue and material fields, which makes the build order binding.
 * When flipSign is set, every balance is negated as the last step.
 */
package se.calrelix.venus.core.service.command.document;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.command.voucher.FindVouchersByAccountNumbersAndFinancialYearIdCommand;
import se.calrelix.venus.core.service.document.AssemblerUtils;
import se.calrelix.venus.core.service.support.PuHandlerFactory;
import se.calrelix.venus.core.support.AccountSequencer;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

public class GetIncomeStatementCommand extends AbstractServiceCommand<String> {
  private FinancialYear financialYear;
  private Organisation organisation;
  private Date startDate;
  private Date endDate;
  /**
   * Unboxed in process, so it must not be null when execute runs.
   */
  private Boolean flipSign;
  /**
   * Shared scratch list, refilled for each account by createSubNode and again by
   * getPreviousYearBalance; the balance readers use whichever list was fetched last.
   */
  private List<Voucher> vouchers;  
  private XmlNode root;
  
  /**
   * Totals of the "Material och varor" sub-node; they stay 0.0 until that sub-node is built.
   */
  private Double materialOchRåvarorPeriod = 0.0;
  private Double materialOchRåvarorUtgSaldo = 0.0;
  private Double materialOchRåvarorAckFöregåendeÅr = 0.0;
  private Double rörelseIntäkterPeriod = 0.0;
  private Double rörelseIntäkterUtgSaldo = 0.0;
  private Double rörelseIntäkterAckFöregåendeÅr = 0.0;

  /**
   * Every financial year, loaded at the start of process; both the year lookup and
   * getPreviousFinancialYear search this list.
   */
  private List<FinancialYear> financialYears;
  private AccountSequencer accountSequencer;
  private AssemblerUtils utils;

  public GetIncomeStatementCommand(PuHandlerFactory puHandlerFactory,
                                   Organisation organisation, 
                                   FinancialYear financialYear, 
                                   Date beginDate, 
                                   Date endDate, 
                                   Boolean flipSign) {
    setPuHandlerFactory(puHandlerFactory);
    setFingerprint(organisation.getDatabaseName());
    this.organisation = organisation;
    this.financialYear = financialYear;
    this.startDate = beginDate;
    this.endDate = endDate;
    this.flipSign = flipSign;
    // Accounts come from the year passed in and are loaded once here; process may later switch
    // financialYear for voucher lookups, but the sequencer keeps this list.
    List<Account> accountsToSequence = getDaoFactory().getAccountDao().findByFinancialYearId(financialYear.getId());
    accountSequencer = new AccountSequencer(accountsToSequence);
    utils = new AssemblerUtils();
  }

  @Override
  public String execute() {
    return process().toString();
  }
  
  private XmlDocument process() {
    financialYears = getDaoFactory().getFinancialYearDao().findAll();
    // Replaces the given year with the covering year if one is found.
    financialYear = getActualFinancialYearBySelectedDates();
    root = NodeFactory.createNode("report"); 
    root.addAttribute("organisation", organisation.getName());
    root.addAttribute("financial-year", financialYear.toString());
    root.addAttribute("start-period", (new DateUtilities(startDate)).toString());
    root.addAttribute("end-period", (new DateUtilities(endDate)).toString());
    // The order of these main nodes is binding: the third one starts with addGrossResultNode,
    // which reads children 0 and 1 of root.
    root.addChild(getMainNode("Rörelseintäkter", 
                              "Försäljning", "3000-3799", 
                              "Övriga rörelseintäkter", "3800-3999"));
    root.addChild(getMainNode("Rörelsekostnader", 
        "Material och varor", "4000-4999", 
        "Övriga externa rörelseutgifter", "5000-6999",
        "Utgifter för personal", "7000-7699",
        "Avskrivningar / nedskrivningar", "7700-7899",
        "Övriga rörelsekostnader", "7900-7999"));
    root.addChild(getMainNode("", 
        "Finansiella poster", "8000-8499",
        "Extraordinära poster", "8700-8799",
        "Bokslutsdispositioner", "8800-8899",
        "Skatter", "8900-8998"));
    // getResultNode sums the children root has at this point, that is the three main nodes, before
    // the result node itself is added.
    root.addChild(getResultNode());
    
    // Child 2 is the third main node; its totals are blanked only after getResultNode has read
    // them, because getPeriodBalanceSum cannot parse an empty string.
    polishResultNode(root.getChildren().get(2));    
    
    // Flipping runs last, so every total above is computed from unflipped values.
    if (flipSign) {
      flipSigns(root.getChildren());
    }
    return new XmlDocument(root);
  }
  
  /**
   * Returns the first listed year that covers both dates, with both bounds inclusive: startDate on
   * or after the year's start and endDate on or before its stop. If no year matches, the current
   * financialYear is kept.
   */
  private FinancialYear getActualFinancialYearBySelectedDates() {
    for (FinancialYear year : financialYears) {
      if (startDate.after(year.getStartDate()) || startDate.equals(year.getStartDate())) {
        if (endDate.before(year.getStopDate()) || endDate.equals(year.getStopDate())) {      
          return year;
        }
      }
    }
    return financialYear;
  }
  
  /**
   * Each balance is the sum of the three main nodes: totals of -1200, 900 and 50 give a period
   * balance of -250. The node has no children, so flipSigns changes only its own attributes.
   */
  private XmlNode getResultNode() {
    XmlNode node = NodeFactory.createNode("main-node");
    node.addAttribute("header", "");
    node.addAttribute("footer", "Årets resultat");
    node.addAttribute("period-balance", formatBalance(getPeriodBalanceSum("period-balance")));
    node.addAttribute("year-balance", formatBalance(getPeriodBalanceSum("year-balance")));
    node.addAttribute("prev-year-balance", formatBalance(getPeriodBalanceSum("prev-year-balance")));
    return node;
  }
  
  private Double getPeriodBalanceSum(String attribute) {
    Double result = 0.0;
    for (XmlNode node : root.getChildren()) {
      // Double.valueOf rejects no-break spaces, so they are removed first; the rest of the
      // formatted text must then parse as a plain number, which ties this parsing to what
      // formatBalance produces.
      result += Double.valueOf(node.getAttribute(attribute).replaceAll("\u00A0", ""));
    }
    return result;
  }
  
  /**
   * arguments[0] is the main header and the rest come in label and account-span pairs; an unpaired
   * label makes arguments[i + 1] throw ArrayIndexOutOfBoundsException. An empty header marks the
   * node that opens with the operating result.
   */
  private XmlNode getMainNode(String...arguments) {
    XmlNode subNode;
    Double tmpPeriodBalance;
    Double tmpYearBalance;
    Double tmpPrevYearBalance;

    Double periodSum = 0.0;
    Double yearSum = 0.0;
    Double prevYearSum = 0.0;
    
    XmlNode node = NodeFactory.createNode("main-node");
    node.addAttribute("header", arguments[0].toUpperCase());
    // "Rörelseintäkter" gives header "RÖRELSEINTÄKTER" and footer "SUMMA RÖRELSEINTÄKTER"; an
    // empty header gives an empty footer.
    node.addAttribute("footer", (!arguments[0].isEmpty() ? "SUMMA " : "") + arguments[0].toUpperCase());
    if (arguments[0].equals("")) {
      // Added before the pairs, so it is the first child and is not counted in this node's sums.
      node.addChild(addGrossResultNode());
    }
    for (int i = 1; i < arguments.length; i += 2) {
      subNode = createSubNode(arguments[i], arguments[i + 1]);
      tmpPeriodBalance = Double.valueOf(subNode.getAttribute("period-balance").replaceAll("\u00A0", ""));
      periodSum += tmpPeriodBalance;
      tmpYearBalance = Double.valueOf(subNode.getAttribute("year-balance").replaceAll("\u00A0", ""));
      yearSum += tmpYearBalance;
      tmpPrevYearBalance = Double.valueOf(subNode.getAttribute("prev-year-balance").replaceAll("\u00A0", ""));
      prevYearSum += tmpPrevYearBalance;
      // A sub-node without listed accounts is left out, but its balances were already added to the
      // sums above.
      if (!subNode.getChildren().isEmpty()) {
        node.addChild(subNode);
      }
      // The gross profit node follows the material sub-node even when that sub-node was left out;
      // its values are not added to this node's sums.
      if (arguments[i].equalsIgnoreCase("Material och varor")) { 
        node.addChild(addGrossProfitNode());
      }
    }
    // The Rörelseintäkter totals are kept in the rörelseIntäkter fields. addGrossProfitNode
    // reads them later while the Rörelsekostnader node is built, so this main node must be built
    // first.
    if (arguments[0].equalsIgnoreCase("Rörelseintäkter")) {
      rörelseIntäkterPeriod = periodSum;
      rörelseIntäkterUtgSaldo = yearSum;
      rörelseIntäkterAckFöregåendeÅr = prevYearSum;
    }
    node.addAttribute("period-balance", formatBalance(periodSum));
    node.addAttribute("year-balance", formatBalance(yearSum));
    node.addAttribute("prev-year-balance", formatBalance(prevYearSum));

    return node;
  }
  
  private void polishResultNode(XmlNode node) {
    // Only the main-level totals become empty; the children keep their balances, and flipSign
    // passes the empty strings through unchanged.
    node.addAttribute("period-balance", "");
    node.addAttribute("year-balance", "");
    node.addAttribute("prev-year-balance", "");
  }
  
  /**
   * Both inputs are signed ledger sums, so they are added, not subtracted: revenue -1000 and
   * material 400 give -600. The fields are 0.0 until the revenue main node and the material
   * sub-node have been built.
   */
  private XmlNode addGrossProfitNode() {
    XmlNode node = NodeFactory.createNode("sub-node");
    node.addAttribute("footer", "Bruttovinst");
    node.addAttribute("period-balance", formatBalance(materialOchRåvarorPeriod + rörelseIntäkterPeriod));
    node.addAttribute("year-balance", formatBalance(materialOchRåvarorUtgSaldo + rörelseIntäkterUtgSaldo));
    node.addAttribute("prev-year-balance", formatBalance(materialOchRåvarorAckFöregåendeÅr + rörelseIntäkterAckFöregåendeÅr));
    return node;
  }
  
  /**
   * Adds the revenue and cost main nodes field by field, e.g. period -1200 plus 900 gives -300. It
   * reads root children 0 and 1, so both must already be on root.
   */
  private XmlNode addGrossResultNode() {
    XmlNode node = NodeFactory.createNode("sub-node");
    node.addAttribute("footer", "Rörelseresultat");
    Double rörelseIntäktPeriod = Double.valueOf(root.getChildren().get(0).getAttribute("period-balance").replaceAll("\u00A0", ""));
    Double rörelseUtgiftPeriod = Double.valueOf(root.getChildren().get(1).getAttribute("period-balance").replaceAll("\u00A0", ""));
    Double rörelseIntäktUtgSaldo = Double.valueOf(root.getChildren().get(0).getAttribute("year-balance").replaceAll("\u00A0", ""));
    Double rörelseUtgiftUtgSaldo = Double.valueOf(root.getChildren().get(1).getAttribute("year-balance").replaceAll("\u00A0", ""));
    Double rörelseIntäktFöregåendeÅr = Double.valueOf(root.getChildren().get(0).getAttribute("prev-year-balance").replaceAll("\u00A0", ""));
    Double rörelseUtgiftFöregåendeÅr = Double.valueOf(root.getChildren().get(1).getAttribute("prev-year-balance").replaceAll("\u00A0", ""));
    node.addAttribute("period-balance", formatBalance(rörelseIntäktPeriod + rörelseUtgiftPeriod));
    node.addAttribute("year-balance", formatBalance(rörelseIntäktUtgSaldo + rörelseUtgiftUtgSaldo));
    node.addAttribute("prev-year-balance", formatBalance(rörelseIntäktFöregåendeÅr + rörelseUtgiftFöregåendeÅr));
    return node;
  }
  
  private XmlNode createSubNode(String header, String accountSpan) {
    Double periodSum = 0.0;
    Double yearSum = 0.0;
    Double prevYearSum = 0.0;
    XmlNode node = NodeFactory.createNode("sub-node");
    
    node.addAttribute("header", header);
    // The footer lowercases the label: "Skatter" gives "Summa skatter".
    node.addAttribute("footer", (!header.isEmpty() ? "Summa " : "") + header.toLowerCase());
    // The span text, such as "3000-3799", is passed to the sequencer as a one-element array.
    List<Account> accounts = accountSequencer.getAccounts(new String[] { accountSpan });
    for (Account account : accounts) {
      // The account's vouchers in the selected year, read by the period and closing balance lookups
      vouchers = executeSubcommand(
          new FindVouchersByAccountNumbersAndFinancialYearIdCommand(
              account.getNumber(), financialYear.getId(), true));
      // Order matters: getPreviousYearBalance replaces the vouchers field with the previous year's
      // vouchers, so the two current-year lookups must run first.
      Double tmpPeriodBalance = getPeriodBalance(account);
      Double tmpThisYearBalance = getThisPeriodClosingBalance(account);
      Double tmpPreviousYearBalance = getPreviousYearBalance(account);
      
      XmlNode accountNode = NodeFactory.createNode("account-node");
      accountNode.addAttribute("account", account.toString());
      accountNode.addAttribute("period-balance", formatBalance(tmpPeriodBalance)); 
      accountNode.addAttribute("year-balance", formatBalance(tmpThisYearBalance)); 
      accountNode.addAttribute("prev-year-balance", formatBalance(tmpPreviousYearBalance));
      periodSum += tmpPeriodBalance;
      yearSum += tmpThisYearBalance;
      prevYearSum += tmpPreviousYearBalance;
      // Balances were already added to the sums, so a skipped account still counts. An account is
      // hidden only if it is not in use and each of its three balances is exactly zero.
      if (tmpPeriodBalance.doubleValue() == 0d && tmpThisYearBalance.doubleValue() == 0d && tmpPreviousYearBalance.doubleValue() == 0d &&
          !account.isInUse()) {
        continue;
      }
      node.addChild(accountNode);
    }
    // The "Material och varor" sums are kept in the materialOchRåvaror fields. addGrossProfitNode
    // adds them to the revenue totals.
    if (header.equalsIgnoreCase("Material och varor")) {
      materialOchRåvarorPeriod = periodSum;
      materialOchRåvarorUtgSaldo = yearSum;
      materialOchRåvarorAckFöregåendeÅr = prevYearSum;
    }
    node.addAttribute("period-balance", formatBalance(periodSum));
    node.addAttribute("year-balance", formatBalance(yearSum));
    node.addAttribute("prev-year-balance", formatBalance(prevYearSum));
    return node;
  }
  
  /**
   * Sums the amounts on this account over the vouchers that isInDateSpan accepts for the selected
   * period. The account number check ignores case and skips lines on other accounts within the
   * same voucher.
   */
  private Double getPeriodBalance(Account account) {
    Double result = 0.0;
    List<TransactionRecord> transactions;
    for (Voucher voucher : vouchers) {
      if (utils.isInDateSpan(voucher, startDate, endDate)) {
        transactions = voucher.getTransactionRecords();
        for (TransactionRecord transaction : transactions) {
          if (transaction.getAccount().getNumber().equalsIgnoreCase(account.getNumber())) { 
            result += transaction.getAmount();        
          }
        }
      }
    }
    return result;
  }
  
  /**
   * Same summing as getPeriodBalance, but the span starts at the financial year's start, giving
   * the balance from year start up to endDate.
   */
  private Double getThisPeriodClosingBalance(Account account) {
    Double result = 0.0;
    List<TransactionRecord> transactions;
    for (Voucher voucher : vouchers) {
      if (utils.isInDateSpan(voucher, financialYear.getStartDate(), endDate)) {
        transactions = voucher.getTransactionRecords();
        for (TransactionRecord transaction : transactions) {
          if (transaction.getAccount().getNumber().equalsIgnoreCase(account.getNumber())) { 
            result += transaction.getAmount();             
          }
        }
      }
    }
    return result;
  }
  
  /**
   * Shifts both selected dates back one year and sums the account over that window within the
   * previous financial year; when no previous year is found, the result is 0.0.
   */
  private Double getPreviousYearBalance(Account account) {
    Double result = 0.0;
    List<TransactionRecord> transactions;
    FinancialYear previousFinancialYear = getPreviousFinancialYear();
    Date previousStartDate = getSameDateLastYear(startDate);
    Date previousEndDate = getSameDateLastYear(endDate);
    if (previousFinancialYear != null) {
      // Overwrites the shared vouchers field; createSubNode refills it for the next account.
      vouchers = executeSubcommand(
          new FindVouchersByAccountNumbersAndFinancialYearIdCommand(
              account.getNumber(), previousFinancialYear.getId(), true));
      for (Voucher voucher : vouchers) {
        if (utils.isInDateSpan(voucher, previousStartDate, previousEndDate)) {
          transactions = voucher.getTransactionRecords();
          for (TransactionRecord transaction : transactions) {
            if (transaction.getAccount().getNumber().equalsIgnoreCase(account.getNumber())) {             
              result += transaction.getAmount();
            }
          }
        }
      }
    }
    return result;
  }
  
  /**
   * Looks for the year whose stop date is the day before the current year's start. A start on day
   * 1 of the year gives 31 December of the prior calendar year, built from text; otherwise the day
   * of year drops by one, so a start on day 182 looks for day 181. Stop dates are matched with
   * equalsDate, and null is returned when no listed year ends on that day.
   */
  private FinancialYear getPreviousFinancialYear() {
    FinancialYear result = null;
    Date prevYearEnd;
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(financialYear.getStartDate());
    if (calendar.get(Calendar.DAY_OF_YEAR) == 1) {
      prevYearEnd = (new DateUtilities(calendar.get(Calendar.YEAR) - 1 + "-12-31")).get();
    } else {
      calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1);
      prevYearEnd = calendar.getTime();
    }
    for (FinancialYear year : financialYears) {
      DateUtilities stopDate = new DateUtilities(year.getStopDate()); 
      if (stopDate.equalsDate(prevYearEnd)) {
        result = year;
        break;
      }
    }
    return result;
  }
  
  private Date getSameDateLastYear(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    // Adding a year pins the day to the month, so 29 February gives 28 February.
    calendar.add(Calendar.YEAR, -1);
    return calendar.getTime();
  }  

  /**
   * Walks three levels: main nodes, sub-nodes and account nodes. The gross profit and operating
   * result sub-nodes and the result main node have no children, so only their own attributes flip.
   */
  private void flipSigns(List<XmlNode> mainNodes) {
    for (XmlNode mainNode : mainNodes) {
      mainNode.addAttribute("period-balance", flipSign(mainNode.getAttribute("period-balance"))); 
      mainNode.addAttribute("year-balance", flipSign(mainNode.getAttribute("year-balance"))); 
      mainNode.addAttribute("prev-year-balance", flipSign(mainNode.getAttribute("prev-year-balance")));
      for (XmlNode subNode : mainNode.getChildren()) {
        subNode.addAttribute("period-balance", flipSign(subNode.getAttribute("period-balance"))); 
        subNode.addAttribute("year-balance", flipSign(subNode.getAttribute("year-balance"))); 
        subNode.addAttribute("prev-year-balance", flipSign(subNode.getAttribute("prev-year-balance")));
        for (XmlNode accountNode : subNode.getChildren()) {
          accountNode.addAttribute("period-balance", flipSign(accountNode.getAttribute("period-balance"))); 
          accountNode.addAttribute("year-balance", flipSign(accountNode.getAttribute("year-balance"))); 
          accountNode.addAttribute("prev-year-balance", flipSign(accountNode.getAttribute("prev-year-balance")));
        }
      }
    }
  }
  
  private String flipSign(String str) {
    // Empty strings from polishResultNode stay empty, and "0.00" stays as it is, since -1 * 0.0
    // gives negative zero. Any other text is parsed, negated and reformatted, so a parsed 1500
    // becomes -1500 before formatting.
    if (!str.isEmpty() && !str.equals("0.00")) {
      return formatBalance(-1 * Double.valueOf(str.replaceAll("\u00A0", "")));
    } else {
      return str;
    }
  }  

  String formatBalance(Double balance) {
    // Every balance in the report passes through here with AssemblerUtils.ROUND, so values parsed
    // back elsewhere carry that rounding.
    return utils.formatBalance(balance, AssemblerUtils.ROUND);
  }
}
