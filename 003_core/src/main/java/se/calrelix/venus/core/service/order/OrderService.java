/*
 * Declares order and invoice operations, each taking the caller's fingerprint first. They cover
 * lookups, saves, deletes, creation of credit invoices from an existing invoice, and building
 * invoices with default settings, with or without empty article data.
 */
package se.calrelix.venus.core.service.order;

import java.util.List;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.Order;

public interface OrderService {

	public List<Order> findAll(String fingerprint);

	public Order findById(String fingerprint, Long id);

	/**
	 * Looks up by an Integer order number, distinct from the Long id taken by findById.
	 */
	public Order findByNumber(String fingerprint, Integer num);
	
	/**
	 * Returns an Order, while the delete methods below return Long.
	 */
	public Order save(String fingerprint, Order order);

	public Long delete(String fingerprint, Order order);

	public List<Invoice> findAllInvoices(String fingerprint);

	public List<Invoice> findAllInvoicesOrderedByCustomer(String fingerprint);

	public Invoice findInvoiceById(String fingerprint, Long id);
	
	public Invoice saveInvoice(String fingerprint, Invoice invoice);

	public Long createAndSaveCreditInvoice(String fingerprint, Invoice origin, Organisation organisation);
	
	public Long deleteInvoice(String fingerprint, Invoice invoice);

	public Invoice createInvoiceWithDefaultSettings(String fingerprint);

	public Invoice createInvoiceWithDefaultSettingsAndEmptyArticleData(String fingerprint);

}
