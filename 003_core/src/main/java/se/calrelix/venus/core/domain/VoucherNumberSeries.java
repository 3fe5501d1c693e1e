/*
 * Persists a numbered series of vouchers that belongs to a financial year and is shown by label
 * and optional name. JPA loads the vouchers ordered by number and cascades every operation to
 * them, and nextVoucherNumber reads the last loaded entry to choose the following number. Equality
 * and hash codes rest on a random seed rather than on the id.
 */
package se.calrelix.venus.core.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

@Entity
@NamedQueries({
        // The next-number query returns MAX plus one over the series' vouchers; with no vouchers
        // MAX yields null, so it returns null where nextVoucherNumber gives 1.
        @NamedQuery(name = "VoucherNumberSeries.findAll", query = "SELECT v FROM VoucherNumberSeries v ORDER BY v.id"),
        @NamedQuery(name = VoucherNumberSeries.FIND_EMPTY_BY_FINANCIAL_YEAR_ID, query = "SELECT v FROM VoucherNumberSeries v WHERE financialYear.id = :id and v.vouchers IS EMPTY ORDER BY v.id"),
        @NamedQuery(name = VoucherNumberSeries.FIND_NEXT_NUMBER_BY_SERIES_ID, query = "SELECT MAX(voucher.number) + 1 FROM Voucher voucher WHERE voucher.voucherNumberSeries.id = :id") })
public class VoucherNumberSeries implements Serializable, DomainEntity {

    public final static String FIND_NEXT_NUMBER_BY_SERIES_ID = "VoucherNumberSeries.findNextNumberBySeriesId";
    public final static String FIND_EMPTY_BY_FINANCIAL_YEAR_ID = "VoucherNumberSeries.findEmptyByFinancialYearId";

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    @Column
    private String label;
    @Column
    private String name;
    // OrderBy sorts only what JPA loads; vouchers appended later through addVoucher keep their
    // insertion order.
    @OrderBy("number")
    @OneToMany(mappedBy = "voucherNumberSeries", cascade = CascadeType.ALL)
    private List<Voucher> vouchers = new ArrayList<Voucher>();
    @ManyToOne
    private FinancialYear financialYear;
    // Lazily assigned random seed that equals and hashCode are based on.
    private Long hashSeed = null;

    public VoucherNumberSeries() {
    }

    public VoucherNumberSeries(Long id) {
        this.id = id;
    }

    public VoucherNumberSeries(final String label, final String name) {
        this.label = label;
        this.name = name;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    // Appends without sorting, and nextVoucherNumber reads only the last entry, so vouchers must
    // be added in rising number order.
    public void addVoucher(final Voucher voucher) {
        getVouchers().add(voucher);
    }
    
    public boolean hasVouchers() {
        return !vouchers.isEmpty();
    }

    // Vouchers numbered 1, 2, 5 in that order give 6; an empty or null list gives 1.
    public int nextVoucherNumber() {
        if (getVouchers() != null && getVouchers().size() > 0) {
            return getVouchers().get(getVouchers().size() - 1).getNumber() + 1;
        } else {
            return 1;
        }
    }

    public List<Voucher> getVouchers() {
        return vouchers;
    }

    public void setVouchers(final List<Voucher> vouchers) {
        this.vouchers = vouchers;
    }

    public FinancialYear getFinancialYear() {
        return financialYear;
    }

    public void setFinancialYear(final FinancialYear financialYear) {
        this.financialYear = financialYear;
    }

    @Override
    public String toString() {
        // Label "A" with name "Sales" gives "A  (Sales)" with two spaces; a null or empty name
        // gives just "A".
        return getLabel() + (getName() == null || getName().length() <= 0 ? "" : "  (" + getName() + ")");
    }

    @Override
    public boolean equals(final Object o) {
        // The id is ignored, so the same instance, or a serialized copy that carried its seed,
        // compares equal.
        if (o != null && o instanceof VoucherNumberSeries) {
            return this.getHashSeed().equals(((VoucherNumberSeries) o).getHashSeed());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getHashSeed().hashCode();
    }

    protected Long getHashSeed() {
        if (hashSeed == null) {
            // Drawn on the first equals or hashCode call and kept afterwards, so the hash code
            // never changes; the value lies between 0 and Long.MAX_VALUE.
            return hashSeed = Math.round(Math.random() * Long.MAX_VALUE);
        } else {
            return hashSeed;
        }
    }
}
