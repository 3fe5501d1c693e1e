/*
 * Persistent financial year bounded by a start and stop date, with a status, an owned
 * AccountingPlan and its voucher number series. The date setters and the two-date constructor
 * check after each assignment that start comes before stop. getAccountingPeriods splits the year
 * into monthly AccountingPeriod objects and appends the closing period once the status has left
 * OPEN. equals and hashCode rest on the generated id and a fingerprint that is not persisted, not
 * on the dates.
 */
package se.calrelix.venus.core.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import se.digitman.util.DateUtilities;

@Entity
@NamedQueries({
    // The FIND_BY_DATE query's BETWEEN is inclusive, so a date equal to a year's start or stop
    // date matches that year.
    @NamedQuery(name = FinancialYear.FIND_ALL, query = "SELECT f FROM FinancialYear f ORDER BY f.startDate"),
    @NamedQuery(name = FinancialYear.FIND_BY_DATES, query = "SELECT f FROM FinancialYear f WHERE f.startDate = :startDate AND f.stopDate = :stopDate ORDER BY f.startDate"),
    @NamedQuery(name = FinancialYear.FIND_BY_DATE, query = "SELECT f FROM FinancialYear f WHERE :date BETWEEN f.startDate AND f.stopDate")
})
public class FinancialYear implements Serializable, DomainEntity {

  public enum Status {

    /**
     * Only OPEN hides the closing period in getAccountingPeriods; END_OF_YEAR and CLOSED both show
     * it.
     */
    OPEN("Pågående"), END_OF_YEAR("Bokslut"), CLOSED("Avslutat");
    private String description;

    private Status(String description) {
      this.description = description;
    }

    public String getDescription() {
      return description;
    }
  }
  public static final Status DEFAULT_STATUS = Status.OPEN;
  public static final String FIND_ALL = "FinancialYear.findAll";
  public static final String FIND_BY_DATES = "FinancialYear.findByDates";
  public static final String FIND_BY_DATE = "FinancialYear.findByDate";
  public static final int MAXIMUM_NUMBER_OF_MONTHS = 18;
  private static final long serialVersionUID = 1L;
  @Id
  @GeneratedValue(strategy = GenerationType.AUTO)
  private Long id;
  // Unique, so no two years may share a start date, and likewise no two may share a stop date.
  @Column(unique = true)
  @Temporal(TemporalType.DATE)
  private Date startDate;
  @Column(unique = true)
  @Temporal(TemporalType.DATE)
  private Date stopDate;
  // Stored by constant name, so renaming a Status constant leaves existing rows unreadable as that
  // status.
  @Enumerated(EnumType.STRING)
  private Status status = DEFAULT_STATUS;
  // Cascade ALL makes persisting, merging or removing the year apply to its plan too.
  @OneToOne(cascade = CascadeType.ALL)
  private AccountingPlan accountingPlan;
  // Inverse side of the relation: the link is stored through each series' financialYear field, so
  // adding to this list alone does not persist it. Eager fetching loads all series along with the
  // year.
  @OneToMany(mappedBy = "financialYear", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
  private List<VoucherNumberSeries> voucherNumberSeriesList;
  // Not persisted: a reloaded year has a null fingerprint, which can change equals and hashCode
  // for the same row.
  @Transient
  private String fingerprint;
  @Column
  private Double preliminaryTax;

  public FinancialYear() {
  }

  public FinancialYear(Date startDate, Date stopDate) {
    this.startDate = startDate;
    this.stopDate = stopDate;
    // The check only runs when both dates are non-null.
    checkDates();
  }

  @Override
  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  @Override
  public int hashCode() {
    // Sums the hashes of the two fields equals compares, keeping the two methods consistent.
    int hash = 0;
    hash += (id != null ? id.hashCode() : 0);
    hash += (fingerprint != null ? fingerprint.hashCode() : 0);
    return hash;
  }

  @Override
  public boolean equals(Object object) {
    // TODO: Warning - this method won't work in the case the id fields are not set
    if (!(object instanceof FinancialYear)) {
      return false;
    }
    FinancialYear other = (FinancialYear) object;
    // Null-safe match on id, then on fingerprint; e.g. two unsaved years without fingerprints are
    // equal even with different dates.
    if (this.id == null && other.id != null || this.id != null && !this.id.equals(other.id)) {
      return false;
    }
    if (this.fingerprint == null && other.fingerprint != null || this.fingerprint != null && !this.fingerprint.equals(other.fingerprint)) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return getStartDate() + " - " + getStopDate();
  }

  public Date getStartDate() {
    return startDate;
  }

  public void setStartDate(Date startDate) {
    // The field is assigned before checkDates runs, so when it throws, the rejected date stays
    // set.
    this.startDate = startDate;
    checkDates();
  }

  public Date getStopDate() {
    return stopDate;
  }

  public void setStopDate(Date stopDate) {
    this.stopDate = stopDate;
    checkDates();
  }

  private void checkDates() {
    // Start must be strictly before stop, so equal dates throw as well.
    if (startDate != null && stopDate != null && !startDate.before(stopDate))
      throw new VenusEntityException("startDate must be before stopDate", null);
  }

  public Status getStatus() {
    // A null status reads as OPEN.
    return status != null ? status : DEFAULT_STATUS;
  }

  public void setStatus(Status status) {
    this.status = status;
  }

  public AccountingPlan getAccountingPlan() {
    return accountingPlan;
  }

  public void setAccountingPlan(AccountingPlan accountingPlan) {
    this.accountingPlan = accountingPlan;
  }

  public VoucherNumberSeries getVoucherNumberSeries(String label) {
    // Linear scan that returns the first series whose label equals the argument, or null when none
    // does.
    for (VoucherNumberSeries serie : getVoucherNumberSeriesList())
      if (serie.getLabel().equals(label))
        return serie;
    return null;
  }

  public void addVoucherNumberSeries(VoucherNumberSeries serie) {
    getVoucherNumberSeriesList().add(serie);
  }

  public List<VoucherNumberSeries> getVoucherNumberSeriesList() {
    // Created on demand so callers and addVoucherNumberSeries never see null.
    if (voucherNumberSeriesList == null)
      voucherNumberSeriesList = new ArrayList();
    return voucherNumberSeriesList;
  }

  public void setVoucherNumberSeriesList(List<VoucherNumberSeries> voucherNumberSeriesList) {
    this.voucherNumberSeriesList = voucherNumberSeriesList;
  }

  @Override
  public String getName() {
    // Formats both dates through DateUtilities, whereas toString uses Date's own format.
    return new DateUtilities(startDate).toString() + " - " + new DateUtilities(stopDate).toString();
  }

  public String getFingerprint() {
    return fingerprint;
  }

  public void setFingerprint(String fingerprint) {
    this.fingerprint = fingerprint;
  }

  public List<AccountingPeriod> getAccountingPeriods() {
    List<AccountingPeriod> result = new ArrayList();
    AccountingPeriod period;
    int count = 0;
    // Tries indexes 0, 1, 2 and so on until a period's start passes the stop date. A twelve-month
    // year starting on the first of a month gives periods 0 to 11, and index 12 is the closing
    // one.
    while (!(period = new AccountingPeriod(count, this)).isClosingPeriod()) {
      result.add(period);
      count++;
    }
    // The closing period is added only for END_OF_YEAR and CLOSED years, giving 13 entries in the
    // twelve-month case.
    if (getStatus() != FinancialYear.Status.OPEN)
      result.add(new AccountingPeriod(count, this));
    return result;
  }

  public void setPreliminaryTax(Double preliminaryTax) {
    this.preliminaryTax = preliminaryTax;
  }

  public Double getPreliminaryTax() {
    // An unset tax reads as 0.
    return preliminaryTax != null ? preliminaryTax : 0D;
  }

  public boolean before(FinancialYear otherYear) {
    // True only when this year ends before the other starts, so they neither overlap nor share a
    // day. Because start precedes stop, the stop check alone decides.
    return getStartDate().before(otherYear.getStartDate()) && getStopDate().before(otherYear.getStartDate());
  }
}
