/*
 * Declares the contract for an invoice: a business document that is also serializable, comparable
 * by reference, and carries its own number, dates, state, payments, totals, VAT and event history.
 * Manual invoice and due dates are switched on with the useManual methods and reported by the
 * hasManual queries. State lists the lifecycle values, and each one prints its Swedish label.
 */
package se.calrelix.venus.core.domain.order;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.ReferenceComparable;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;

public interface Invoice extends BusinessDocument, Serializable, DomainEntity, ReferenceComparable<Invoice> {
	enum State {
		UNSENT("Ej skickad"),
		UNPAID("Obetald"),
		PARTLY_PAID("Delbetald"),
		PAID("Betald"),
		OVERPAID("Överbetald"),
		OVERDUE("Förfallen"),
		CREDITED("Krediterad"),
		RECTIFIED("Reglerad"),
		INVALID("Borttagen");

		private String label;

		State(String label) {
			this.label = label;
		}

		/**
		 * Returns the Swedish display label given to the constructor, not the constant name, so
		 * printing a state shows text that users can read.
		 */
		@Override
		public String toString() {
			return label;
		}

		/**
		 * Compares by identity with each argument in turn and returns false when there are no
		 * arguments. For example, PAID.isOneOf(PAID, OVERPAID) is true and UNPAID.isOneOf() is
		 * false.
		 */
		public boolean isOneOf(State... states) {
			for (State state : states) {
				if (this == state) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Kept as shared string constants so that every caller uses the same spelling of these names.
	 */
	static final String FIND_ALL = "Invoice.findAll";
	static final String FIND_ALL_ORDERED_BY_CUSTOMER = "Invoice.findAllOrderedByCustomer";

	Boolean isSent();
	Boolean isInvalid();
	InvoicingEvent getLastEvent();
	String getMiscellaneousMessage();
	void setMiscellaneousMessage(String miscellaneousMessage);
	void setId(Long id);
	Date getDueDate();
	Date getInvoiceDate();
	Integer getNumber();
	void setDueDate(Date dueDate);
	void setInvoiceDate(Date invoiceDate);
	void setNumber(Integer number);
	String getReference();
	void setReference(String reference);
	State getState();
	Boolean hasPayment();
	Integer getOrderNumber();
	void setOrderNumber(Integer orderNumber);
	boolean isOneOf(BusinessDocument.Type... types);

	Double getTotal();
	Double getRoundedTotalIncludingVat();
	Double getFractionRoundingDifference();
	Double getVatAmount(VatRate vatRate);
	Double getTotalVat();
	List<InvoicingEvent> getEvents();

	/**
	 * Lägger till ett event i fakturans historik.
	 */
	void addEvent(InvoicingEvent event);

	void clearEvents();

	Double getRemainingPayment();
	Double getRemainingPaymentByDate(Date date);
	Boolean wasSentButUnpaidAtDate(Date date);
	Double getShipping();
	void setShipping(Double shipping);
	Double getServiceFee();
	void setServiceFee(Double serviceFee);
	String getTaxMessage();
	void setTaxMessage(String taxMessage);
	Boolean hasManualInvoiceDate();
	Boolean hasManualDueDate();

	/**
	 * Anger om ett manuellt fakturadatum används.
	 */
	void useManualInvoiceDate(Boolean flag);

	/**
	 * Anger om ett manuellt förfallodatum används.
	 */
	void useManualDueDate(Boolean flag);
}
