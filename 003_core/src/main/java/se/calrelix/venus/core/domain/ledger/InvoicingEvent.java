/*
 * JPA entity for one event in an invoice's life, such as sending, payment, crediting or a
 * reminder, with an amount and an account number. Its display name is the Swedish label of its
 * type. Events sort by date and then by id, and equals follows that order once both are saved.
 * validate rejects a second SENT event on the same invoice.
 */
package se.calrelix.venus.core.domain.ledger;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;

import se.calrelix.venus.core.domain.DomainException;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.impl.DefaultInvoice;

@Entity(name = BusinessEvent.INVOICING)
public class InvoicingEvent
        extends AbstractBusinessEvent implements Comparable<InvoicingEvent> {

    // Definitioner ================================================================
    public enum Type {

        /**
         * Each constant carries a Swedish label that toString returns and getName passes on.
         */
        SENT("Fakturerat"),
        PAYMENT("Inbetalt"),
        CREDITING("Krediterad"),
        REMINDER("Påminnelse"),
        INVALIDATED("Raderad"),
        RECTIFIED("Reglerad");
        private String message;

        Type(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return message;
        }
    }
    // Klassattribut ================================================================
    @ManyToOne(targetEntity = DefaultInvoice.class)
    private Invoice invoice;
    @Enumerated(EnumType.STRING)
    private Type type = Type.SENT;
    private Double amount;
    private String accountNumber = "";
    // Konstruktorer ================================================================

    public InvoicingEvent() {
    }

    public InvoicingEvent(Invoice invoice, Type type, Double amount) {
        this.invoice = invoice;
        this.type = type;
        this.amount = amount;
    }

    @Override
    public String getName() {
        return getType().toString();
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public int compareTo(InvoicingEvent t) {
        // Orders by date, then by id difference cast to int; with equal dates, ids 5 and 3 give 2.
        // Both events need a non-null date and id.
        int result = getDate().compareTo(t.getDate());
        return result != 0 ? result : (int) (getId().longValue() - t.getId().longValue());
    }

    public Double getAmount() {
        // A missing amount is reported as 0.0 rather than null.
        return amount != null ? amount.doubleValue() : 0d;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        // Hash uses date, type and amount, while equals compares date and id.
        hash = 19 * hash + (this.getDate() != null ? this.getDate().hashCode() : 0);
        hash = 19 * hash + (this.type != null ? this.type.hashCode() : 0);
        hash = 19 * hash + (this.amount != null ? this.amount.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final InvoicingEvent other = (InvoicingEvent) obj;
        // An unsaved event (no id or date) equals only itself, since compareTo needs both.
        if (getId() == null || getDate() == null || other.getId() == null || other.getDate() == null) {
            return this == other;
        }
        //Note: javadoc says that compareTo should be consistent with equals
        return this.compareTo(other) == 0;
    }

    @Override
    public void validate() {
        // Counts SENT events in the invoice's event collection and throws as soon as a second one
        // is found, e.g. a list holding two SENT events fails.
        if (getType() == Type.SENT) {
            int counter = 0;
            for (InvoicingEvent event : getInvoice().getEvents()) {
                if (event.getType() == Type.SENT && ++counter == 2) {
                    throw new DomainException("En faktura får inte skickas flera gånger", null);
                }
            }
        }
    }
}
