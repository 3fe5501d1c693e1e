/*
 * Saves an invoice by persisting its order. It refuses to edit a sent invoice unless forced, then
 * cleans the order's article rows and links rows and customer data to the invoice. It may also
 * move a new invoice onto the order of another stored invoice. Finally it assigns an invoice
 * number and saves or updates the order. The invoice is not handed to a data access object itself
 * here; it travels with its order.
 */
package se.calrelix.venus.core.service.command.order;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.customer.CustomerData;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.domain.support.InvoicingProperties;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.exception.ServiceException;

public class SaveInvoiceCommand extends AbstractServiceCommand<Invoice> {

    private final Invoice   invoice;
    /**
     * Another invoice whose order a new invoice should join. The execute method replaces it with
     * the copy loaded by its id, or with null.
     */
    public Invoice          documentToBindTo;
    private final boolean   forceUpdate;        // Allows changes to invoices that are no longer unsent

    public SaveInvoiceCommand(Invoice invoice, Invoice documentToBindTo, boolean forceUpdate) {
        this.invoice = invoice;
        this.documentToBindTo  = documentToBindTo;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public Object getSynchronizationObject() {
        return invoice.getClass();
    }

    @Override
    public Invoice execute() {
        // Only a new or still UNSENT invoice may be changed unless forceUpdate is set. The message
        // says the invoice is marked as sent to the customer.
        if (!this.forceUpdate && this.invoice.getId() != null && this.invoice.getState() != Invoice.State.UNSENT) {
            throw new ServiceException("Denna faktura f\u00e5r ej \u00e4ndras pga att den \u00e4r markerad som skickad till kund", null);
        }
        // Drop rows that have neither an article nor a name
        List<ArticleData> deleteList = new ArrayList<ArticleData>();
        for (ArticleData articleData : this.invoice.getOrder().getArticleDataSet()) {
            // A row loses its article in two cases: the article's id no longer resolves in the
            // database, or the article has no id at all. Either way, no such reference reaches the
            // save.
            if (this.usesPreviouslyRemovedArticle(articleData)) {
                articleData.setArticle(null);
            }
            if (articleData.getArticle() != null && articleData.getArticle().getId() == null) {
                articleData.setArticle(null);
            }
            // After those steps, a row is kept only if it still has an article or a non-empty
            // name. An already stored row is deleted through a freshly loaded copy. Dropped rows
            // are collected and removed after the loop rather than inside the for-each over the
            // same set.
            if (articleData.getArticle() == null && (articleData.getName() == null || articleData.getName().length() <= 0)) {
                articleData.setInvoice(null);
                if (articleData.getId() != null) {
                    this.getDaoFactory().getArticleDataDao().delete(this.getDaoFactory().getArticleDataDao().findByPrimaryKey(articleData.getId()));
                }
                deleteList.add(articleData);
            } else {
                articleData.setInvoice(this.invoice);
            }
        }
        this.invoice.getOrder().getArticleDataSet().removeAll(deleteList);
        CustomerData customerData = this.invoice.getOrder().getCustomerData();
        customerData.setInvoice(this.invoice);
        // New customer data gets new addresses
        if (customerData.getId() == null) {
            if (customerData.getAddress() != null) {
                customerData.getAddress().setId(null);
            }
            if (customerData.getDeliveryAddress() != null) {
                customerData.getDeliveryAddress().setId(null);
            }
        }

        // The bind target is reloaded by id, so the order taken from it is the stored one. A new
        // invoice with a target drops its own order and joins the target's order as another
        // business document. An existing invoice keeps its order even when a target is given.
        this.documentToBindTo = this.documentToBindTo != null ? this.getDaoFactory().getInvoiceDao().findByPrimaryKey(this.documentToBindTo.getId()) : null;
        if (this.invoice.getId() == null && this.documentToBindTo != null) {
            this.invoice.setOrder(this.documentToBindTo.getOrder());
            this.invoice.getOrder().addBusinessDocument(this.invoice);
        }
        setInvoiceNumber(this.invoice);
        Order order = this.invoice.getOrder();
        // The order is updated when it has an id and saved when it has none. A bound target's
        // order comes from the database, so it takes the update branch when it carries an id.
        if (order.getId() != null) {
            this.getDaoFactory().getOrderDao().update(order);
        } else {
            this.getDaoFactory().getOrderDao().save(order);
        }
        return this.invoice;
    }

    /**
     * True only for a row whose article has an id that the article data access object no longer
     * finds.
     */
    private boolean usesPreviouslyRemovedArticle(ArticleData articleData) {
        return articleData.getArticle() != null && articleData.getArticle().getId() != null && this.getDaoFactory().getArticleDao().findByPrimaryKey(articleData.getArticle().getId()) == null;
    }

    /**
     * While no invoice exists at all, the number comes from the organisation-level
     * next-invoice-number property, overwriting any number already set. For example, an empty
     * table with property 1000 gives 1000. Otherwise, or when that yields null or 0, the invoice
     * data access object's next number is used.
     */
    private void setInvoiceNumber(Invoice invoice) {
        if (this.getDaoFactory().getInvoiceDao().findAll().isEmpty()) {
            Property firstInvoiceNumberProperty = this.getDaoFactory().getPropertyDao().findByKey(new Organisation(), InvoicingProperties.NEXT_INVOICE_NUMBER.getKey());
            Integer firstNumber = firstInvoiceNumberProperty != null ? firstInvoiceNumberProperty.getPropValueAsInteger() : null;
            invoice.setNumber(firstNumber);
        }
        if (invoice.getNumber() == null || invoice.getNumber().equals(0)) {
            invoice.setNumber(this.getDaoFactory().getInvoiceDao().getNextNumber());
        }
    }
}
