/*
 * Persistent ledger account identified by a string number and a name, belonging to one
 * AccountingPlan, with named queries to look it up by plan, financial year, number range, blocked
 * flag or last year's number. Besides the stored opening balance it carries debit and credit sums
 * and an optional temporary opening balance, none of them persisted, which callers fill at runtime
 * through the setters or updateBalance. The balance getters treat any unset value as zero.
 * Equality uses name and number only, so it holds before an id is assigned.
 */
package se.calrelix.venus.core.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Transient;

@Entity
@NamedQueries({
  @NamedQuery(name = "Account.findByName", query = "SELECT a FROM Account a WHERE a.name = :name"),
  @NamedQuery(name = Account.FIND_BY_NUMBER_AND_ACCOUNTING_PLAN_ID, query = "SELECT a FROM Account a WHERE a.number = :number AND a.accountingPlan.id= :id"),
  @NamedQuery(name = Account.FIND_BY_NUMBER_AND_ACCOUNTING_PLAN_ID_AND_BLOCKED_STATUS, query = "SELECT a FROM Account a WHERE a.number = :number AND a.accountingPlan.id= :id AND a.blocked = :blocked ORDER BY " +
                                                                                               "number"),
  @NamedQuery(name = Account.FIND_BY_LAST_YEARS_NUMBER_AND_ACCOUNTING_PLAN_ID, query = "SELECT a FROM Account a WHERE (:number = a.numberLastYear OR :number = a.number) AND a.accountingPlan.id= " +
                                                                                       ":id"),
  @NamedQuery(name = Account.FIND_BY_ACCOUNTING_PLAN_ID, query = "SELECT a FROM Account a WHERE a.accountingPlan.id = :id ORDER BY " +
                                                                 "number"),
  @NamedQuery(name = Account.FIND_BY_FINANCIAL_YEAR_ID_AND_NUMBER_INTERVAL, query = "SELECT a FROM Account a WHERE a.accountingPlan.id = :id AND a.number BETWEEN :low AND :high ORDER BY " +
                                                                                    "number"),
  @NamedQuery(name = Account.FIND_BY_FINANCIAL_YEAR_ID, query = "SELECT a FROM Account a WHERE a.accountingPlan.financialYear.id = :id ORDER BY " +
                                                                "number"),
  @NamedQuery(name = Account.FIND_BY_ACCOUNTING_PLAN_ID_AND_BLOCKED_STATUS, query = "SELECT a FROM Account a WHERE a.accountingPlan.id = :id AND a.blocked = :blocked ORDER BY " +
                                                                                    "number")
})

public class Account implements Serializable, DomainEntity {

  public static final String FIND_BY_NUMBER_AND_ACCOUNTING_PLAN_ID =
    "Account.findByNumberAndAccountingPlanId";

  public static final String FIND_BY_NUMBER_AND_ACCOUNTING_PLAN_ID_AND_BLOCKED_STATUS =
    "Account.findByNumberAndAccountingPlanIdAndBlockedStatus";

  public static final String FIND_BY_ACCOUNTING_PLAN_ID = "Account.findByAccountingPlanId";

  public static final String FIND_BY_ACCOUNTING_PLAN_ID_AND_BLOCKED_STATUS =
    "Account.findByAccountingPlanIdAndBlockedStatus";

  public static final String FIND_BY_FINANCIAL_YEAR_ID = "Account.findByFinancialYearId";
  // Despite the constant's name, the query under this key filters on the accounting plan id, not
  // the financial year. Number is a string, so BETWEEN is lexicographic: with low 1000 and high
  // 1999, the number 15 also falls inside.
  public static final String FIND_BY_FINANCIAL_YEAR_ID_AND_NUMBER_INTERVAL =
    "Account.findByAccountingPlanIdAndNumberInterval";

  // The query matches when the parameter equals either the recorded last-year number or the
  // current number, so accounts that kept their number are found as well.
  public static final String FIND_BY_LAST_YEARS_NUMBER_AND_ACCOUNTING_PLAN_ID =
    "Account.findByLastYearsNumberAndAccountingPlanId";

  private static final long serialVersionUID = 1L;
  @Id
  @GeneratedValue(strategy=GenerationType.AUTO)
  private Long id;

  @Column
  private String name;

  @Column
  private String number;

  @Column
  private String description;

  @Column
  private String unit;

  @Column
  private Double openingBalance;

  // debitSum, creditSum and temporaryOpeningBalance start null on every load. A null sum reads as
  // zero in the getters, but isInUse treats it as not used.
  @Transient
  private Double debitSum;

  @Transient
  private Double creditSum;

  @Transient
  private Double temporaryOpeningBalance;

  @Column
  private Boolean blocked = false;

  @Column
  private String numberLastYear;

  @ManyToOne
  private AccountingPlan accountingPlan;

  public Account() {
  }

  public Account(String number, String name) {
    this.number = number;
    this.name = name;
  }

  public Account(Long id) {
    setId(id);
  }

  @Override
  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    final Account other = (Account) obj;
    // Compares the raw fields, so a null name and an empty name differ here even though getName
    // returns "" for both.
    if ((this.name == null) ? (other.name != null) : !this.name.equals(other.name)) {
      return false;
    }
    if ((this.number == null) ? (other.number != null) : !this.number.equals(other.number)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Built from the same two fields as equals; changing name or number while the account sits in
    // a hash-based collection leaves it under its old hash.
    int hash = 5;
    hash = 97 * hash + (this.name != null ? this.name.hashCode() : 0);
    hash = 97 * hash + (this.number != null ? this.number.hashCode() : 0);
    return hash;
  }

  @Override
  public String toString() {
    // Shows the number alone when the name is null or empty, otherwise the number, a dash and the
    // name, e.g. 1930 - Bank.
    return getNumber() + (getName().equals("") ? "" : " - " + getName());
  }

  public String getUnit() {
    return unit;
  }

  public void setUnit(String unit) {
    this.unit = unit;
  }

  public Double getOpeningBalance() {
    // A temporary value overrides the stored one when set; with neither set the result is 0.0, so
    // callers never get null here.
    return temporaryOpeningBalance != null ? temporaryOpeningBalance : openingBalance != null ? openingBalance : 0;
  }

  // Returns only the stored value, ignoring any temporary override, and may be null.
  public Double getPersistentOpeningBalance() {
    return openingBalance;
  }

  public void setOpeningBalance(Double openingBalance) {
    // Only accounts whose number starts with 1 or 2 may take a non-zero opening balance; any other
    // account accepts exactly zero and otherwise throws VenusEntityException.
    if (!isBalanceAccount() && !openingBalance.equals(0D))
      throw new VenusEntityException("Ingående balans får bara sättas på balanskonto", null);
    this.openingBalance = openingBalance;
  }

  public Boolean isBalanceAccount() {
    // A null number means no; e.g. 1930 and 2440 qualify, 3010 does not.
    return getNumber() != null && (getNumber().startsWith("1") || getNumber().startsWith("2"));
  }

  /**
   * @return the name
   */
  @Override
  public String getName() {
    // Never null: a missing name reads as the empty string, which toString relies on when it calls
    // equals on the result.
    return name == null ? "" : name;
  }

  /**
   * @param name the name to set
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * @return the number
   */
  public String getNumber() {
    return number;
  }

  /**
   * @param number the number to set
   */
  public void setNumber(String number) {
    this.number = number;
  }

  /**
   * @return the description
   */
  public String getDescription() {
    return description;
  }

  /**
   * @param description the description to set
   */
  public void setDescription(String description) {
    this.description = description;
  }

  public Boolean isBlocked() {
    return blocked;
  }

  public void setBlocked(Boolean blocked) {
    // Null is mapped to false so the setter never stores null.
    if (blocked == null)
      blocked = false;
    this.blocked = blocked;
  }

  public String getNumberLastYear() {
    // Falls back to the current number when no previous number was recorded.
    return numberLastYear != null ? numberLastYear : getNumber();
  }

  public void setNumberLastYear(String numberLastYear) {
    this.numberLastYear = numberLastYear;
  }

  public AccountingPlan getAccountingPlan() {
    return accountingPlan;
  }

  public void setAccountingPlan(AccountingPlan accountingPlan) {
    this.accountingPlan = accountingPlan;
  }

  public Double getAccumulatedBalance() {
    // Period movement plus the effective opening balance: debit 100, credit -40 and opening 500
    // give 560.
    return getBalance() + getOpeningBalance();
  }

  public Double getBalance() {
    // Credits are held as negative amounts, so adding the two sums nets them.
    return getDebitSum() + getCreditSum();
  }

  public void updateBalance(Double increment) {
    // Positive increments add to debitSum; zero and negative ones add to creditSum, keeping it
    // negative. E.g. 100 then -40 gives debit 100 and credit -40. A zero increment still turns
    // creditSum from null to 0.0, which makes isInUse true. Null is ignored.
    if (increment != null)
      if (increment > 0)
        debitSum = getDebitSum() + increment;
      else
        creditSum = getCreditSum() + increment;
  }

  public boolean isInUse() {
    // && binds tighter than ||: a sum that has been set, even to zero, counts as use, while an
    // opening balance counts only when non-zero.
    return debitSum != null || creditSum != null || openingBalance != null && !openingBalance.equals(0D) || temporaryOpeningBalance !=null && !temporaryOpeningBalance.equals(0D);
  }

  public Double getDebitSum() {
    // Unset sums read as 0.0, here and in getCreditSum.
    return debitSum != null ? debitSum : 0;
  }

  public void setDebitSum(Double debitSum) {
    this.debitSum = debitSum;
  }

  public Double getCreditSum() {
    return creditSum != null ? creditSum : 0;
  }

  public void setCreditSum(Double creditSum) {
    this.creditSum = creditSum;
  }

  private Double getTemporaryOpeningBalance() {
    // Reads an unset temporary balance as 0.0.
    return temporaryOpeningBalance != null ? temporaryOpeningBalance : 0;
  }

  public void setTemporaryOpeningBalance(Double temporaryOpeningBalance) {
    this.temporaryOpeningBalance = temporaryOpeningBalance;
  }
}
