/*
 * Maps an accounting voucher: a numbered, dated entry in a number series whose transaction records
 * must sum to zero. validate checks, in order, that the voucher has not been replaced, that its
 * date lies in the series' financial year, that it has at least two records and that they balance.
 * A replacing voucher points at the one it replaces through substitutedVoucher. The replaced
 * voucher sees its replacement through newerVoucher and takes its series from it. Identity across
 * copies rests on a random unicityStamp, and copy builds a detached duplicate with copied records.
 */
package se.calrelix.venus.core.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.impl.DefaultInvoice;
import se.calrelix.venus.core.service.command.voucher.VoucherCreator;
import se.digitman.util.DateUtilities;

/**
 * Most queries skip substituted vouchers through isSubstituted = false. findAll, findByDates and
 * findBySeriesIdAndNumber do not. The queries by account numbers, record text and record amount use
 * DISTINCT, so a voucher with several matching rows is returned once.
 */
@Entity
@NamedQueries({
	@NamedQuery(name = Voucher.FIND_ALL, 
		query = "SELECT v FROM Voucher v ORDER BY v.voucherNumberSeries.label, v.number"),
	@NamedQuery(name = Voucher.FIND_BY_SERIES_ID_AND_NUMBER, 
		query = "SELECT v FROM Voucher v WHERE v.number = :number AND v.voucherNumberSeries.id = :vnsId"),
	@NamedQuery(name = Voucher.FIND_BY_FINANCIAL_YEAR_ID, 
		query = "SELECT v FROM Voucher v WHERE v.voucherNumberSeries.financialYear.id = :id " +
				"AND v.isSubstituted = false ORDER BY v.number"),
	@NamedQuery(name = Voucher.FIND_BY_INVOICE, 
		query = "SELECT v FROM Voucher v WHERE v.invoice = :invoice " +
				"AND v.isSubstituted = false"),
	@NamedQuery(name = "Voucher.findByDates", 
		query = "SELECT v FROM Voucher v WHERE v.voucherDate BETWEEN :startDate AND :endDate ORDER BY v.number"),
	@NamedQuery(name = "Voucher.findByVoucherNumberSeriesId", 
		query = "SELECT v FROM Voucher v WHERE v.voucherNumberSeries.id = :id " +
				"AND v.isSubstituted = false ORDER BY v.number DESC"),
	@NamedQuery(name = Voucher.FIND_BY_FINANCIAL_YEAR_ID_AND_TEXT_CONTENT, 
		query = "SELECT v FROM Voucher v WHERE v.voucherNumberSeries.financialYear.id = :id " +
				"AND v.isSubstituted = false AND v.text LIKE :contains ORDER BY v.number DESC"),
	@NamedQuery(name = Voucher.FIND_BY_FINANCIAL_YEAR_ID_AND_TRANSACTION_TEXT_CONTENT, 
		query = "SELECT DISTINCT v FROM Voucher v, TransactionRecord tr " +
				"WHERE v.voucherNumberSeries.financialYear.id = :id " +
				"AND v.isSubstituted = false " +
                "AND v.id = tr.voucher.id " +
				"AND tr.text LIKE :contains ORDER BY v.number DESC"),
	@NamedQuery(name = Voucher.FIND_BY_ACCOUNT_NUMBERS_AND_FINANCIAL_YEAR_ID, 
		query = "SELECT DISTINCT tr.voucher FROM TransactionRecord tr " +
				"WHERE tr.account.number IN(:numbers) " +
				"AND tr.voucher.voucherNumberSeries.financialYear.id = :id " +
				"AND tr.voucher.isSubstituted = false " +
				"ORDER BY tr.voucher.number"),
	@NamedQuery(name = Voucher.FIND_BY_ACCOUNT_NUMBERS_AND_FINANCIAL_YEAR_ID_ORDER_BY_DATE, 
		query = "SELECT DISTINCT tr.voucher FROM TransactionRecord tr " +
				"WHERE tr.account.number IN(:numbers) " +
				"AND tr.voucher.voucherNumberSeries.financialYear.id = :id " +
				"AND tr.voucher.isSubstituted = false " +
				"ORDER BY tr.voucher.voucherDate"),
	@NamedQuery(name = Voucher.FIND_BY_ACCOUNT_NUMBERS_AND_FINANCIAL_YEAR_ID_ORDER_BY_DATE_AND_SERIES_AND_NUMBER, 
		query = "SELECT DISTINCT tr.voucher FROM TransactionRecord tr " +
				"WHERE tr.account.number IN(:numbers) " +
				"AND tr.voucher.voucherNumberSeries.financialYear.id = :id " +
				"AND tr.voucher.isSubstituted = false " +
				"ORDER BY tr.voucher.voucherDate, tr.voucher.voucherNumberSeries.label, tr.voucher.number"),
	@NamedQuery(name = "Voucher.findByFinancialYearIdAndTransactionAmount",
       query = "SELECT DISTINCT v FROM Voucher v, TransactionRecord tr " +
               "WHERE v.voucherNumberSeries.financialYear.id = :id " +
               "AND v.isSubstituted = false " +
               "AND v.id = tr.voucher.id " +
               "AND (tr.amount = :amount OR tr.amount = -:amount) ORDER BY v.number DESC")
})
public class Voucher implements Serializable, DomainEntity {
        
        public static final String FIND_BY_FINANCIAL_YEAR_ID = "Voucher.findByFinancialYearId";
        public static final String FIND_BY_FINANCIAL_YEAR_ID_AND_TEXT_CONTENT = "Voucher.findByFinancialYearIdAndTextContent";
        public static final String FIND_BY_FINANCIAL_YEAR_ID_AND_TRANSACTION_TEXT_CONTENT = "Voucher.findByFinancialYearIdAndTransactionTextContent";
        public static final String FIND_BY_ACCOUNT_NUMBERS_AND_FINANCIAL_YEAR_ID = "Voucher.findByAccountAndFinancialYearId";
        public static final String FIND_BY_ACCOUNT_NUMBERS_AND_FINANCIAL_YEAR_ID_ORDER_BY_DATE = "Voucher.findByAccountAndFinancialYearIdOrderByDate";
        public static final String FIND_BY_ACCOUNT_NUMBERS_AND_FINANCIAL_YEAR_ID_ORDER_BY_DATE_AND_SERIES_AND_NUMBER = "Voucher.findByAccountAndFinancialYearIdOrderByDateAndVoucherNumberSeriesAndNumber";
        public static final String FIND_BY_SERIES_ID_AND_NUMBER = "Voucher.findBySeriesIdAndNumber";
        public static final String FIND_BY_INVOICE = "Voucher.findByInvoice";
        public static final String FIND_ALL = "Voucher.findAll";
    
    
        // Inverse side of the record link, loaded together with the voucher and cascading every
        // operation. The database link comes from each record's own voucher field, which
        // addTransactionRecord and setTransactionRecords do not set.
        @OneToMany(mappedBy="voucher", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
        private List<TransactionRecord> transactionRecords = new ArrayList<TransactionRecord>();


    private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;

        @Column
	private int number;
	
	@Column
	private String text;
	
	@Column
	@Temporal(value = TemporalType.DATE)
	private Date voucherDate;
	
        @ManyToOne
	private VoucherNumberSeries voucherNumberSeries;
        
        // The named queries read this column to skip replaced vouchers; the isSubstituted method
        // does not read it and checks newerVoucher instead.
        @Column
	private Boolean isSubstituted = false;
        
        @Column
	private Boolean annualAccountVoucher = false;
	
        // The older voucher that this one replaces; persisting this voucher also persists that
        // one, and removing this voucher removes it too.
        @OneToOne(cascade = {CascadeType.PERSIST, CascadeType.REMOVE})
        private Voucher substitutedVoucher;
        
        // Inverse of substitutedVoucher: set on a voucher that has been replaced, pointing at its
        // replacement.
        @OneToOne(mappedBy = "substitutedVoucher")
        private Voucher newerVoucher;
        
        @Column
	private String signature;
        
        @Column
	@Temporal(TemporalType.TIMESTAMP)
	private Date created;

        // A random value from 0 to Long.MAX_VALUE, drawn for every new instance. The unique column
        // stops two stored vouchers from sharing one, and equals and hashCode rely on it.
        @Column(unique =  true)
	private Long unicityStamp = Math.round(Math.random() * Long.MAX_VALUE);
		
        @OneToOne(targetEntity = DefaultInvoice.class)
	private Invoice invoice;
        
        // Kept only in memory and never written to the database.
        @Transient
        private boolean dirty = false;

	public void setDate(Date date) {
		this.voucherDate = date;
	}

	public Date getDate() {
		return voucherDate;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getNumber() {
		return number;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// The check is a Java assert, so a record without an account is rejected only when assertions
	// are enabled; the record's own voucher field is left unchanged.
	public void addTransactionRecord(TransactionRecord transaction) {
		checkTransactionRecord(transaction);
		transactionRecords.add(transaction);
	}

	public boolean hasTransactionRecords() {
		return !transactionRecords.isEmpty();
	}
	
	public List<TransactionRecord> getTransactionRecords() {
		return transactionRecords;
	}
	
	// Takes over the caller's list instead of copying into it, so later changes to that list show
	// up here; a null list fails in the check loop.
	public void setTransactionRecords(List<TransactionRecord> transactions) {
		checkTransactionRecords(transactions);
		this.transactionRecords = transactions;
	}

	private void checkTransactionRecords(List<TransactionRecord> transactions) {
		for (TransactionRecord transaction : transactions) {
			checkTransactionRecord(transaction);
		}
	}

	private void checkTransactionRecord(TransactionRecord transaction) {
		assert transaction.getAccount() != null;
	}

	// Allows rounding noise below half a cent: a sum of 0.004 counts as balanced, 0.005 does not.
	public boolean isBalanced() {
		return (Math.abs(getBalance()) < 0.005);
	}
	
	// Debits are positive and credits negative, so a balanced voucher sums to zero; rows with a
	// null amount add nothing.
	public double getBalance() {
		double result = 0;
		for (TransactionRecord transactionRecord : transactionRecords) {
			result += (transactionRecord.getAmount() != null) ? transactionRecord.getAmount() : 0;
		}
		return result;
	}
	
	public String getName() {
		return getVoucherNumber().toString();
	}

    // When this voucher has been replaced, the lookup repeats along the chain of replacements
    // until it reaches one that has not been replaced.
    public VoucherNumberSeries getVoucherNumberSeries() {
        if (isSubstituted()) {
            // a substituted voucher must get its series label from the current (active) substitute voucher
            return newerVoucher.getVoucherNumberSeries();
        }
        return voucherNumberSeries;
    }

    public void setVoucherNumberSeries(VoucherNumberSeries voucherNumberSeries) {
        this.voucherNumberSeries = voucherNumberSeries;
    }

	public Boolean isAnnualAccountVoucher() {
		return annualAccountVoucher;
	}

	// Null is stored as false, so a value set through this method is never null.
	public void setAnnualAccountVoucher(Boolean annualAccountVoucher) {
            if (annualAccountVoucher == null) {
	        annualAccountVoucher = false;
	    }
	    this.annualAccountVoucher = annualAccountVoucher;
	}

	public Date getCreated() {
		return created;
	}

	// A null date is replaced with the current time.
	public void setCreated(Date created) {
		if (created == null) {
			created = new Date();
		}
                this.created = created;
	}
	
	public String getSignature() {
		return signature;
	}
	
	public void setSignature(String signature) {
		this.signature = signature;
	}
	
	// True for a voucher that has been replaced, while isSubstitute is true for the voucher doing
	// the replacing; in a chain, one voucher can be both.
	public boolean isSubstituted() {
		return newerVoucher != null;
	}

	public Boolean isSubstitute() {
		return getSubstitutedVoucher() != null;
	}
	
	public Voucher getSubstitutedVoucher() {
		return substitutedVoucher;
	}
	
	public void setSubstitutedVoucher(Voucher substitutedVoucher) {
		this.substitutedVoucher = substitutedVoucher;
	}
	
	// One entry per record, in list order, with duplicates kept; every record must have an
	// account.
	public List<String> getAccountNumbers() {
	    List<String> result = new ArrayList<String>();
	    for (TransactionRecord record : transactionRecords) {
		result.add(record.getAccount().getNumber());
	    }
	    return result;
	}
	
	public boolean hasAccount(Account account) {
	    for (TransactionRecord record : transactionRecords) {
		if (record.getAccount() != null && record.getAccount().equals(account)) {
		    return true;
		}
	    }
	    return false;
	}
	
	// Uses an empty label when there is no series, so voucher number 5 without a series prints as
	// a space followed by 5.
	public VoucherNumber getVoucherNumber() {
		return new VoucherNumber(getVoucherNumberSeries() != null ? getVoucherNumberSeries().getLabel() : "", getNumber());	
	}
	
	/**
	 * create a detached copy (ensure that vouchers are transient when copying)
	 */
	public Voucher copy() {
		// Keeps the stamp, so the copy still compares equal to this voucher when balance, number
		// and records match.
		return copy(true);
	}
	
	/**
	 * create a detached copy (ensure that vouchers are transient when copying)
	 */
	public Voucher copy(boolean includeUnicityStamp) {
		Voucher result = new Voucher();
		result.setId(getId());
		result.setText(getText());
		result.setVoucherNumberSeries(getVoucherNumberSeries());
		result.setNumber(getNumber());
		result.setDate(getDate());
		if (includeUnicityStamp) {
			result.setUnicityStamp(getUnicityStamp());
		}
		List<TransactionRecord> records = new ArrayList<TransactionRecord>();
		for (TransactionRecord record : getTransactionRecords()) {
			TransactionRecord recordCopy = record.copy();
			recordCopy.setVoucher(result);
			records.add(recordCopy);
		}
		result.setTransactionRecords(records);
		return result;
	}
	
	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public Long getUnicityStamp() {
		return unicityStamp;
	}

	public void setUnicityStamp(Long unicityStamp) {
		this.unicityStamp = unicityStamp;
	}

	// Compares the stamp first, then the exact double balance, the number and the record lists.
	// List.equals matches the records pairwise, in order, using TransactionRecord.equals; text and
	// date are not compared.
	@Override
    public boolean equals(Object obj) {
    	if (!(obj instanceof Voucher)) {
    		return false;
    	}
    	Voucher voucher = (Voucher) obj;
    	if (!getUnicityStamp().equals(voucher.getUnicityStamp())) {
			return false;
		}
        return getBalance() == voucher.getBalance() &&
               getNumber() == voucher.getNumber() &&
               getTransactionRecords().equals(voucher.getTransactionRecords());
    }

	@Override
    public int hashCode() {
        int hash = 7;
        hash = 89 * hash + (this.text != null ? this.text.hashCode() : 0);
        hash = 89 * hash + (this.voucherDate != null ? this.voucherDate.hashCode() : 0);
        // POINT: don't include getNumber()
        hash = 89 * hash + (this.unicityStamp != null ? this.unicityStamp.hashCode() : 0);
        return hash;
    }

    // Sums the positive amounts on records whose account equals the given one, so rows of 250 and
    // -30 on that account give 250. A null account gives 0, and each record needs a non-null
    // account and amount.
    public Double getAccumulatedDebit(Account account) {
    	Double result = 0d;
    	if (account != null) {
    		for (TransactionRecord record : getTransactionRecords()) {
        		if (record.getAccount().equals(account) && record.getAmount() > 0) {
        			result += record.getAmount();
        		}
        	}
    	}
    	return result;
    }

    // Mirrors the debit sum with a negative result, so the same rows give -30; zero amounts count
    // toward neither sum.
    public Double getAccumulatedCredit(Account account) {
    	Double result = 0d;
    	if (account != null) {
    		for (TransactionRecord record : getTransactionRecords()) {
        		if (record.getAccount().equals(account) && record.getAmount() < 0) {
        			result += record.getAmount();
        		}
        	}
    	}
    	return result;
    }
    
    // Each failure throws VenusEntityException with a null cause; the series and its financial
    // year must be present for the date check.
    public void validate() {
		if (isSubstituted()) {
    		throw new VenusEntityException("Verifikationen har ersatts", null);
    	}
		
		// check voucher date against financial year
		FinancialYear year = getVoucherNumberSeries().getFinancialYear();
		// A date passes unless the year's start is after it or the year's stop is before it.
		boolean isValidVoucherDate = !new DateUtilities(year.getStartDate()).after(this.getDate()) && 
				!new DateUtilities(year.getStopDate()).before(this.getDate());
		if (!isValidVoucherDate) {
			throw new VenusEntityException("Verifikationens datum ligger inte i räkenskapsårets intervall", null);
		}
		
    	// check transaction count (must be at least two)
		if (getTransactionRecords().size() <= 1) {
			throw new VenusEntityException("Verifikationen måste innehålla minst två transaktioner", null);
		}
    	
    	// check balance
		if (!isBalanced()) {
			// Lists every record as account and amount, for example (1920: 250.0) (3010: -200.0),
			// so the message shows where the imbalance lies.
			String detail = "";
			for (TransactionRecord record : getTransactionRecords()) {
				detail += "(" + record.getAccount().getNumber() + ": " + record.getAmount() + ") ";
			}
			throw new VenusEntityException("Verifikationen måste vara i balans: " + detail, null);
		}
    }
    
    public void setNewerVoucher(Voucher newerVoucher) {
    	this.newerVoucher = newerVoucher;
    }
    
    public Voucher getNewerVoucher() {
    	return this.newerVoucher;
    }

	public Invoice getInvoice() {
		return invoice;
	}

	public void setInvoice(Invoice invoice) {
		this.invoice = invoice;
	}

	@Override
	public String toString() {
		String heading = getVoucherNumber() + " " + getText() + ": ";
		StringBuilder result = new StringBuilder(heading).append(" Account |   Debit   |  Credit\n");
		// Pads with as many spaces as the heading is long, using the %1$<length>s format, so the
		// separator and the rows line up under the column titles; a ten-character heading gives
		// ten spaces.
		result.append(String.format("%1$" + heading.length() + "s", " ")).append("---------------------------------\n");
		for (TransactionRecord record : getTransactionRecords()) {
			result.append(String.format("%1$" + heading.length() + "s", " ")).append(record).append("\n");				
		}
		return result.toString();
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // testing
    
	public static void main(String[] args) {
		// Rows of 250, -200 and -50 sum to zero, so the printed voucher balances.
		System.out.println(new VoucherCreator(new Date(), "Försäljning av lök")
			.addTransaction("1920", 250d)
			.addTransaction("3010", -200d)
			.addTransaction("2610", -50d)
			.getResult()
		);
	}
}
