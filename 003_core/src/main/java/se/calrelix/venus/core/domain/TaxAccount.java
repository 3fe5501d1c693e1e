/*
 * Persistent named group of account numbers kept together in one string column, with queries that
 * list all rows by name, find one by exact name and delete every row.
 */
package se.calrelix.venus.core.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

@Entity
@NamedQueries({
  @NamedQuery(name = TaxAccount.FIND_ALL, query = "SELECT v FROM TaxAccount v ORDER BY v.name"),
  @NamedQuery(name = TaxAccount.REMOVE_ALL, query = "DELETE FROM TaxAccount"),
  @NamedQuery(name = TaxAccount.FIND_BY_NAME, query = "SELECT v FROM TaxAccount v WHERE v.name = :name")
})

public class TaxAccount implements Serializable, DomainEntity {

  private static final long serialVersionUID = 1L;
  public static final String FIND_BY_NAME = "TaxAccount.findByName";
  public static final String FIND_ALL = "TaxAccount.findAll";
  // REMOVE_ALL is a bulk JPQL delete; it bypasses the persistence context, so TaxAccount objects
  // already loaded stay in memory.
  public static final String REMOVE_ALL = "TaxAccount.removeAll";
  @Id
  @GeneratedValue(strategy = GenerationType.AUTO)
  private Long id;
  @Column
  private String name;
  // A single string; this class does not parse or check its format.
  @Column
  private String accountNumbers;

  public TaxAccount() {
  }

  public TaxAccount(String name, String accountNumbers) {
    this.name = name;
    this.accountNumbers = accountNumbers;
  }

  @Override
  public Long getId() {
    return id;
  }

  @Override
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getAccountNumbers() {
    return accountNumbers;
  }

  public void setAccountNumbers(String accountNumbers) {
    this.accountNumbers = accountNumbers;
  }
}
