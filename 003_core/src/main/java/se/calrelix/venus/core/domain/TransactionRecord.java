/*
 * Maps one accounting row of a voucher: a signed amount posted to an account, with optional text,
 * quantity and a VAT-cancelling flag. Zero or positive amounts count as debit and negative ones as
 * credit, and a voucher balances when its rows sum to zero. A row belongs to its voucher through
 * the many-to-one voucher field, which the voucher's record list is mapped by. JPA lifecycle
 * callbacks for the row go to TransactionRecordSaveListener. Equality and hashing look only at
 * amount, text and quantity, so rows on different accounts or vouchers can compare equal.
 */
package se.calrelix.venus.core.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

import se.calrelix.venus.core.domain.event.TransactionRecordSaveListener;

@Entity
@EntityListeners(value = TransactionRecordSaveListener.class)
@NamedQueries({
    // The VAT report query treats a NULL isSubstituted flag as not substituted, and BETWEEN
    // includes both dates. The two voucher queries use :contains as given, so the caller must add
    // any LIKE wildcards. The amount query matches either sign, so 50 finds both 50 and -50. Both
    // use DISTINCT, so a voucher with several matching records is returned once.
    @NamedQuery(name = TransactionRecord.FIND_BY_ACCOUNT_NUMBER_AND_FINANCIAL_YEAR_ID, 
       query = "SELECT tr FROM TransactionRecord tr WHERE tr.account.number = :number " +
               "AND tr.voucher.voucherNumberSeries.financialYear.id = :id"),
    @NamedQuery(name = TransactionRecord.FIND_BY_ACCOUNT, 
       query = "SELECT tr FROM TransactionRecord tr WHERE tr.account = :account"),
    @NamedQuery(name = TransactionRecord.FIND_RECORDS_FOR_VAT_REPORT,
       query = "SELECT tr FROM TransactionRecord tr WHERE (tr.voucher.isSubstituted IS NULL OR tr.voucher.isSubstituted = false) " +
               "AND tr.voucher.voucherNumberSeries IS NOT NULL " +
               "AND tr.voucher.voucherDate BETWEEN :startDate AND :endDate " +
               "AND tr.account.number IN (:accountList)"),
    @NamedQuery(name = "TransactionRecord.findByFinancialYearIdAndTransactionTextContains",
       query = "SELECT DISTINCT v FROM Voucher v, TransactionRecord tr " +
               "WHERE v.voucherNumberSeries.financialYear.id = :id AND v.id = tr.voucher.id " +
               "AND tr.text LIKE :contains ORDER BY v.number DESC"),
    @NamedQuery(name = "TransactionRecord.findByFinancialYearIdAndTransactionAmount",
       query = "SELECT DISTINCT v FROM Voucher v, TransactionRecord tr " +
               "WHERE v.voucherNumberSeries.financialYear.id = :id AND v.id = tr.voucher.id " +
               "AND (tr.amount = :amount OR tr.amount = -:amount) ORDER BY v.number DESC")
           
})
public class TransactionRecord implements Serializable, DomainEntity {
	
    // These names must match the name attributes of the named queries above, which refer to them,
    // and callers pass them to the entity manager to run those queries.
    public static final String FIND_BY_ACCOUNT = "TransactionRecord.findByAccount";
    public static final String FIND_BY_ACCOUNT_NUMBER_AND_FINANCIAL_YEAR_ID = "TransactionRecord.findByAccountNumberAndFinancialYearId";
    public static final String FIND_RECORDS_FOR_VAT_REPORT = "TransactionRecord.findTransactionRecordsForVatReport";

    private static final long serialVersionUID = 1L;
    
    
    // Generated by the persistence provider on first save; copy() carries it over, so a copy
    // refers to the same row id.
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;
	
	@Column
	private Integer rowNumber;

	@Column
	private Double amount;

	@Column
	private String text;	

	@Column
	private Double quantity;
        
        // Starts as false for new rows, but the setter accepts null, which
        // isVatCancelingTransaction reports as false.
        @Column
	private Boolean vatCancelingTransaction = false;
	
	@ManyToOne
	private Account account;
	
	// Owning side of the voucher link: the foreign key comes from this field, so a row added to a
	// voucher's list is tied to that voucher in the database only once setVoucher is called.
	@ManyToOne
	private Voucher voucher;

	/**
	 * has default no-args constructor
	 */
	public TransactionRecord() {
		super();
	}
	
	// Builds a fresh Account object from the number and an empty name instead of looking one up;
	// rowNumber, text and voucher stay null.
	public TransactionRecord(String accountNumber, Double amount) {
		this.account = new Account(accountNumber, "");
		this.amount = amount;
	}

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public Double getAmount() {
		return amount;
	}

	// Zero counts as debit, so 0.0 gives true here and false from isCredit, while a null amount
	// gives false from both.
	public boolean isDebit() {
		return (getAmount() != null && getAmount() >= 0);
	}

	public boolean isCredit() {
		return (getAmount() != null && !isDebit());
	} 
	
	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	// Takes a primitive, so this setter cannot clear the quantity back to null.
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public Double getQuantity() {
		return quantity;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public Account getAccount() {
		return account;
	}

	public String getName() {
		return getText();
	}

	public Voucher getVoucher() {
		return voucher;
	}

	public void setVoucher(Voucher voucher) {
		this.voucher = voucher;
	}

	public Integer getRowNumber() {
		return rowNumber;
	}

	public void setRowNumber(Integer rowNumber) {
		this.rowNumber = rowNumber;
	}
	
	/**
	 * Return a copy without quantity and voucher.
	 */
	public TransactionRecord copy() {
		// The copy shares the same Account object rather than a copy of it, and its VAT-cancelling
		// flag stays at the default false.
		TransactionRecord result = new TransactionRecord();
		result.setId(getId());
		result.setAccount(getAccount());
		result.setAmount(getAmount());
		result.setRowNumber(getRowNumber());
		result.setText(getText());
		return result;
	}

        /**
         * Amount, text and quantity (unit value) must be equal. Account and 
         * row number don't matter.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final TransactionRecord other = (TransactionRecord) obj;
            // The identity test covers the case where both amounts are null; otherwise
            // Double.equals decides, which compares bit patterns, so 0.0 and -0.0 differ while NaN
            // equals NaN.
            if (this.amount != other.amount && (this.amount == null || !this.amount.equals(other.amount))) {
                return false;
            }
            if ((this.text == null) ? (other.text != null) : !this.text.equals(other.text)) {
                return false;
            }
            if (this.quantity != other.quantity && (this.quantity == null || !this.quantity.equals(other.quantity))) {
                return false;
            }
            return true;
        }

        // Built from the same three fields as equals, so equal rows hash alike; with all three
        // fields null the result is 1437653.
        @Override
        public int hashCode() {
            int hash = 7;
            hash = 59 * hash + (this.amount != null ? this.amount.hashCode() : 0);
            hash = 59 * hash + (this.text != null ? this.text.hashCode() : 0);
            hash = 59 * hash + (this.quantity != null ? this.quantity.hashCode() : 0);
            return hash;
        }

    
        public Boolean isVatCancelingTransaction() {
            return vatCancelingTransaction != null ? vatCancelingTransaction : false;
        }

        public void setVatCancelingTransaction(Boolean value) {
            this.vatCancelingTransaction = value;
        }
    
        // Prints the account number, then the amount in a debit or credit column. Zero and
        // negative amounts go to the credit column, so -200 shows ten spaces and a bar, then 200
        // with two decimals in the default locale.
        @Override
        public String toString() {
            String result = "   " + getAccount().getNumber() + "  | ";
            if (getAmount() > 0) {
                result += String.format(" %8.2f |", getAmount());
            } else {
                result += String.format("          |  %8.2f ", -getAmount()); // negative amounts become positive when printed in the amount column
            }
            return result;
        }
}
