package se.calrelix.venus.core.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * The chart of accounts of one financial year. Accounts are saved and removed with the plan.
 */
@Entity
public class AccountingPlan implements Serializable {

  private static final long serialVersionUID = 1L;

  @Id
  @GeneratedValue(strategy = GenerationType.AUTO)
  private Long id;
  @Column
  private String name;
  // A plan type such as "EUBAS97".
  @Column
  private String type;
  // Loaded with the plan, by a select of its own, so the accounts can be read once the plan has
  // left its manager.
  @OneToMany(mappedBy = "accountingPlan", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
  @Fetch(FetchMode.SELECT)
  private List<Account> accounts;
  @OneToOne(mappedBy = "accountingPlan")
  private FinancialYear financialYear;

  public Long getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public List<Account> getAccounts() {
    if (accounts == null) {
      accounts = new ArrayList<Account>();
    }
    return accounts;
  }

  public void setAccounts(List<Account> accounts) {
    this.accounts = accounts;
  }

  /**
   * Adds the account to the plan; the caller sets the account's back reference.
   */
  public void addAccount(Account account) {
    getAccounts().add(account);
  }

  /**
   * The plan's account with the given number, or null when the plan has none.
   */
  public Account getAccount(String number) {
    for (Account account : getAccounts()) {
      if (account.getNumber() != null && account.getNumber().equals(number)) {
        return account;
      }
    }
    return null;
  }

  public FinancialYear getFinancialYear() {
    return financialYear;
  }

  public void setFinancialYear(FinancialYear financialYear) {
    this.financialYear = financialYear;
  }
}
