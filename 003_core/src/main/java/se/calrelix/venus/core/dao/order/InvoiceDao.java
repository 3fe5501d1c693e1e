/*
 * Invoice persistence contract adding a full listing, a listing ordered by customer and the next
 * invoice number to assign.
 */
package se.calrelix.venus.core.dao.order;

import java.util.List;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.order.Invoice;

public interface InvoiceDao extends GenericDao<Invoice, Long> {
	public List<Invoice> findAll();
	public List<Invoice> findAllOrderedByCustomer();
	public Integer getNextNumber();
}
