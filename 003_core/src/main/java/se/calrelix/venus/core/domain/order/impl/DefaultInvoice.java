/*
 * Persists an invoice or credit invoice whose amounts come from its order and whose lifecycle is a
 * set of InvoicingEvent objects. The amount getters read the order's figures and pass them through
 * translateAmount, which negates them when the document type is CREDIT. getEvents copies the
 * events into a TreeSet, so every status query sees them in their natural order, and getLastEvent
 * takes the final element of that sorted copy. getState combines the last event, the event types
 * present and the balance as of now, checking its cases in a fixed priority order.
 */
package se.calrelix.venus.core.domain.order.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.support.InvoicingProperties;
import se.digitman.util.DateUtilities;

@Entity
@NamedQueries({
    // findAll sorts by invoice number; the second query reaches through the order association and
    // sorts by customer name, then customer number.
    @NamedQuery(name = "Invoice.findAll", query = "SELECT i FROM DefaultInvoice i ORDER BY i.number"),
    @NamedQuery(name = "Invoice.findAllOrderedByCustomer", query = "SELECT i FROM DefaultInvoice i ORDER BY i.order.customerData.name, i.order.customerData.number")
})
public class DefaultInvoice extends DefaultBusinessDocument implements Invoice {

    private static final long serialVersionUID = 1L;
    // Unique in the database, so two persisted invoices cannot share a number; it stays null until
    // setNumber is called, and getName relies on that.
    @Column(unique = true) // Annoterar UNIQUE i databasen
    private Integer number; // Fakturanummer
    @Temporal(javax.persistence.TemporalType.DATE)
    private Date invoiceDate = new DateUtilities(new Date()).get(); // Fakturadatum
    private String reference;
    @Temporal(javax.persistence.TemporalType.DATE)
    private Date dueDate = new DateUtilities(invoiceDate).addDays(Integer.valueOf(InvoicingProperties.TERMS_OF_PAYMENT.getDefaultValue())).get();
    // The event side owns the link, and removing the invoice cascades removal to its events; the
    // field may be null until addEvent creates it.
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.REMOVE, mappedBy = "invoice")
    private Set<InvoicingEvent> events; // Set av InvoicingEvents
    private String taxMessage = ""; // Moms/skattemeddelande
    private String miscellaneousMessage = "";
    // Boxed so a null read from storage is possible; hasManualInvoiceDate and hasManualDueDate
    // turn null into FALSE.
    private Boolean manualInvoiceDate = Boolean.FALSE;
    private Boolean manualDueDate = Boolean.FALSE;

    /**
     * @return the number
     */
    @Override
    public Integer getNumber() {
        return number;
    }

    /**
     * @param number the number to set
     */
    @Override
    public void setNumber(Integer number) {
        this.number = number;
    }

    @Override
    public String getName() {
        // A numbered invoice whose type text is T and whose number is 12 yields "T 12"; without a
        // number it yields "Ny " followed by the lower-cased type text.
        return getNumber() != null ? getType().toString() + " " + getNumber() : "Ny " + getType().toString().toLowerCase();
    }

    /**
     * @return the invoiceDate
     */
    @Override
    public Date getInvoiceDate() {
        return invoiceDate;
    }

    /**
     * @param invoiceDate the invoiceDate to set
     */
    @Override
    public void setInvoiceDate(Date invoiceDate) {
        // Unlike the field initializer, changing the invoice date here does not recompute dueDate;
        // callers must set that separately.
        this.invoiceDate = new DateUtilities(invoiceDate).get();
    }

    /**
     * @return the dueDate
     */
    @Override
    public Date getDueDate() {
        return dueDate;
    }

    /**
     * @param dueDate the dueDate to set
     */
    @Override
    public void setDueDate(Date dueDate) {
        this.dueDate = new DateUtilities(dueDate).get();
    }

    @Override
    public boolean isSameRepresentationAs(Invoice compareTo) {
        // Only another DefaultInvoice can match, and the match rests solely on the inherited
        // hashSeed, whatever the other fields hold.
        if (compareTo == null || !(compareTo instanceof DefaultInvoice)) {
            return false;
        } else {
            return ((DefaultInvoice)compareTo).hashSeed.equals(hashSeed);
        }
    }

    /**
     * @return the reference
     */
    @Override
    public String getReference() {
        return reference;
    }

    /**
     * @param reference the reference to set
     */
    @Override
    public void setReference(String reference) {
        this.reference = reference;
    }

    @Override
    public Double getTotal() {
        // Every amount is derived on demand from the order, so it reflects the order's current
        // rows and fees at the time of the call.
        return translateAmount(getOrder().getTotal());
    }

    @Override
    public Double getVatAmount(VatRate vatRate) {
        return translateAmount(getOrder().getVatAmount(vatRate));
    }

    @Override
    public Double getTotalVat() {
        return translateAmount(getOrder().getTotalVat());
    }

    @Override
    public Double getRoundedTotalIncludingVat() {
        return translateAmount(getOrder().getRoundedTotalIncludingVat());
    }

    @Override
    public Double getFractionRoundingDifference() {
        return translateAmount(getOrder().getFractionRoundingDifference());
    }

    private Double translateAmount(Double input) {
        // For a CREDIT document an order total of 1000.0 reads as -1000.0; every other type passes
        // the value through unchanged.
        return getType() == BusinessDocument.Type.CREDIT ? -input : input;
    }

    @Override
    public boolean isOneOf(BusinessDocument.Type... types) {
        // Matches the current type against the given list; with no arguments the result is false.
        return Arrays.asList(types).contains(getType());
    }

    // The checks are ordered: a last RECTIFIED event wins even over invalidation, any INVALIDATED
    // event beats everything after it, an unsent invoice stays UNSENT even if payments exist, and
    // a last CREDITING event wins over every balance check.
    @Override
    public Invoice.State getState() {

        // Kreditfaktura som ej kan invalideras? Kolla om detta kan
        // detekteras
        if (getLastEvent() != null && getLastEvent().getType() == InvoicingEvent.Type.RECTIFIED) {
            return Invoice.State.RECTIFIED;
        }

        // minst en invalid event for denna faktura --> ogiltig
        if (isInvalid()) {
            return Invoice.State.INVALID;
        }

        // Skapad men inte skickad --> ej skickad
        if (!isSent()) {
            return Invoice.State.UNSENT;
        }

        // Kolla om fakturan krediterats.
        if (getLastEvent() != null && getLastEvent().getType() == InvoicingEvent.Type.CREDITING) {
            // Only the last event counts, so a crediting followed by a later payment event falls
            // through to the balance checks.
            return Invoice.State.CREDITED;
        }

        // Fakturan ar skickad men ej betald
        if (getRemainingPayment().equals(getRoundedTotalIncludingVat())) {
            // Om forfallodatum har passerats --> forfallen
            return dueDateIsPassed() ? Invoice.State.OVERDUE : Invoice.State.UNPAID;
        }

        // Betalat, vi anser att betalning senast en krona fran summan ar
        // betalning
        if (Math.abs(getRemainingPayment().doubleValue()) <= 1.0) {
            // Total 1000.0 with 999.5 paid leaves 0.5, which is within one unit, so PAID. This
            // runs after the unpaid check, so a zero total with no payments gives UNPAID or
            // OVERDUE, not PAID.
            return Invoice.State.PAID;
        }

        // Overbetald; vi anser att betalning knappast kan vara 1.0 kr
        // for mycket
        if (translateAmount(getRemainingPayment()) < -1.0) {
            // A payment of 1002.0 against 1000.0 leaves -2.0 and lands here, and so does a refund of
            // -1002.0 on a credit of -1000.0, whose remainder counts with its sign flipped. Any other
            // remainder falls through to partly paid or overdue.
            return Invoice.State.OVERPAID;
        }

        // Inte betalt men delbetalt --> delbetalt eller forfallen!
        return dueDateIsPassed() ? Invoice.State.OVERDUE : Invoice.State.PARTLY_PAID;
    }

    // Shared by the unpaid and partly paid branches of getState.
    private boolean dueDateIsPassed() {
        // Compared by calendar day, so the invoice is on time through its whole due day.
        return new DateUtilities(getDueDate()).before(new Date()); // Forfallodatum passerad?
    }

    @Override
    public List<InvoicingEvent> getEvents() {
        // Each call returns a fresh sorted copy, so changing the list leaves the stored set
        // untouched; events that compare as equal collapse into one.
        return events != null ? new ArrayList<>(new TreeSet<>(events)) : Collections.<InvoicingEvent>emptyList(); // returnera sorterad lista
    }

    @Override
    public void addEvent(InvoicingEvent event) {
        if (events == null) {
            // getEvents sorts again regardless of which Set implementation holds the events.
            events = new TreeSet<>();
        }
        events.add(event);
    }

    @Override
    public void clearEvents() {
        if (events != null) {
            events.clear();
        }
    }

    @Override
    public InvoicingEvent getLastEvent() {
        // Returns null when there are no events; otherwise the greatest event in natural order.
        return getEvents().isEmpty() ? null : getEvents().get(getEvents().size() - 1);
    }

    @Override
    public Double getRemainingPayment() {
        // T.o.m. dagens datum
        return getRemainingPaymentByDate(new Date());
    }

    @Override
    public Double getRemainingPaymentByDate(Date date) {
        // Sums PAYMENT and CREDITING amounts dated strictly before the date and subtracts them
        // from the rounded total including VAT, which is negated for credits. Total 1250.0 with a
        // 1000.0 payment before the date and another on or after it leaves 250.0.
        Double debitedAmount = 0.0;
        for (InvoicingEvent event : getEvents()) {
            if ((event.getType() == InvoicingEvent.Type.PAYMENT || event.getType() == InvoicingEvent.Type.CREDITING) && event.getDate().before(date)) {
                debitedAmount += event.getAmount();
            }
        }
        return getRoundedTotalIncludingVat() - debitedAmount;
    }

    @Override
    public Boolean wasSentButUnpaidAtDate(Date date) {
        // Only events strictly before the date count, in sorted order. A CREDITING or INVALIDATED
        // event returns FALSE at once, SENT sets TRUE, and each PAYMENT re-checks the balance at
        // the date, giving TRUE while it lies outside ±0.005. With SENT followed by 600.0 paid of
        // 1000.0 the result is TRUE; with 1000.0 paid it is FALSE.
        Boolean result = Boolean.FALSE;
        for (InvoicingEvent event : getEvents()) {
            if (event.getDate().before(date) && (event.getType() == InvoicingEvent.Type.CREDITING || event.getType() == InvoicingEvent.Type.INVALIDATED)) {
                return Boolean.FALSE;
            } else if (event.getDate().before(date) && event.getType() == InvoicingEvent.Type.SENT) {
                result = Boolean.TRUE;
            } else if (event.getDate().before(date) && event.getType() == InvoicingEvent.Type.PAYMENT) {
                // Kolla att inte helt betald
                if (getRemainingPaymentByDate(date) > 0.005 || getRemainingPaymentByDate(date) < -0.005) {
                    result = Boolean.TRUE;
                } else {
                    result = Boolean.FALSE;
                }
            }
        }

        return result;
    }

    @Override
    public Boolean isSent() {
        // Any SENT event counts, whatever its date.
        for (InvoicingEvent event : getEvents()) {
            if (event.getType() == InvoicingEvent.Type.SENT) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    @Override
    public Boolean isInvalid() {
        for (InvoicingEvent event : getEvents()) {
            if (event.getType() == InvoicingEvent.Type.INVALIDATED) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    @Override
    public Boolean hasPayment() {
        for (InvoicingEvent event : getEvents()) {
            if (event.getType() == InvoicingEvent.Type.PAYMENT) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    @Override
    public Integer getOrderNumber() {
        return getOrder().getNumber();
    }

    @Override
    public void setOrderNumber(Integer orderNumber) {
        // The order number belongs to the order; this writes through to it, so it changes the
        // number for every document of that order.
        getOrder().setNumber(orderNumber);
    }

    @Override
    public Double getShipping() {
        return translateAmount(getOrder().getShipping());
    }

    @Override
    public void setShipping(Double shipping) {
        // Reading from a credit gives the negated amount, but this stores its argument unchanged,
        // so writing back a value read from a credit flips the order's sign.
        getOrder().setShipping(shipping);
    }

    @Override
    public Double getServiceFee() {
        return translateAmount(getOrder().getServiceFee());
    }

    @Override
    public void setServiceFee(Double serviceFee) {
        getOrder().setServiceFee(serviceFee);
    }

    @Override
    public String getTaxMessage() {
        return taxMessage;
    }

    @Override
    public void setTaxMessage(String taxMessage) {
        this.taxMessage = taxMessage;
    }

    @Override
    public Boolean hasManualInvoiceDate() {
        // This getter writes the field, replacing a null loaded from storage with FALSE.
        if (manualInvoiceDate == null) {
            manualInvoiceDate = Boolean.FALSE;
        }
        return manualInvoiceDate;
    }

    @Override
    public Boolean hasManualDueDate() {
        if (manualDueDate == null) {
            manualDueDate = Boolean.FALSE;
        }
        return manualDueDate;
    }

    // The argument is unboxed, so it must not be null or NullPointerException is thrown; the value
    // is boxed again into the field.
    @Override
    public void useManualInvoiceDate(Boolean manual) {
        // Kasta nagon exception om vi av nagon anledning far en null?
        manualInvoiceDate = manual.booleanValue();
    }

    @Override
    public void useManualDueDate(Boolean manual) {
        // Kasta nagon exception om vi av nagon anledning far en null?
        manualDueDate = manual.booleanValue();
    }

    @Override
    public String getMiscellaneousMessage() {
        // Treats a stored null as empty and writes the empty string back to the field.
        if (miscellaneousMessage == null) {
            miscellaneousMessage = "";
        }
        return miscellaneousMessage;
    }

    @Override
    public void setMiscellaneousMessage(String miscMessage) {
        miscellaneousMessage = miscMessage;
    }

    // Compares this class's own fields one by one, then defers to the superclass. The
    // miscellaneous message goes through its getter, so null and empty count as equal, and both
    // sides' stored nulls become empty. Events are compared as whole sets.
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DefaultInvoice other = (DefaultInvoice) obj;
        if (this.number != other.number && (this.number == null || !this.number.equals(other.number))) {
            return false;
        }
        if (this.invoiceDate != other.invoiceDate && (this.invoiceDate == null || !this.invoiceDate.equals(other.invoiceDate))) {
            return false;
        }
        if ((this.reference == null) ? (other.reference != null) : !this.reference.equals(other.reference)) {
            return false;
        }
        if (this.dueDate != other.dueDate && (this.dueDate == null || !this.dueDate.equals(other.dueDate))) {
            return false;
        }
        if (this.events != other.events && (this.events == null || !this.events.equals(other.events))) {
            return false;
        }
        if ((this.taxMessage == null) ? (other.taxMessage != null) : !this.taxMessage.equals(other.taxMessage)) {
            return false;
        }
        if (this.manualInvoiceDate != other.manualInvoiceDate && (this.manualInvoiceDate == null || !this.manualInvoiceDate.equals(other.manualInvoiceDate))) {
            return false;
        }
        if (!this.getMiscellaneousMessage().equals(other.getMiscellaneousMessage())) {
            return false;
        }
        if (this.manualDueDate != other.manualDueDate && (this.manualDueDate == null || !this.manualDueDate.equals(other.manualDueDate))) {
            return false;
        }
        return super.equals(obj);
    }
}
