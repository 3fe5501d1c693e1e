/*
 * JPA invoice DAO that lists invoices through named queries and assigns invoice numbers on save.
 * getNextNumber takes the highest stored number plus one, falls back to the NEXT_INVOICE_NUMBER
 * property, and then falls back to 1. save calls it for any invoice that has no number yet.
 */
package se.calrelix.venus.core.dao.order;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.impl.DefaultInvoice;

public class JpaInvoiceDao extends JpaGenericDao<Invoice, Long> implements
		InvoiceDao {

	public JpaInvoiceDao(EntityManager entityManager) {
		super(DefaultInvoice.class, entityManager);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Invoice> findAll() {
		return (List<Invoice>) getManager().createNamedQuery(
				"Invoice.findAll").getResultList();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Invoice> findAllOrderedByCustomer() {
		return (List<Invoice>) getManager().createNamedQuery(
				"Invoice.findAllOrderedByCustomer").getResultList();
	}

	
	@Override
	public Integer getNextNumber() {
		Integer nextNumber = null;
		// The query results are parsed through their string form; a null result (no invoices yet) falls back to the stored property
		try {
			// With no invoices, MAX(number) + 1 is null, so toString throws the
			// NullPointerException that routes to the property lookup; a highest number of 41
			// gives 42.
			nextNumber = new Integer(getManager().createQuery("SELECT MAX(number) + 1 FROM DefaultInvoice")
				.getSingleResult().toString());
		} catch (NullPointerException ex) {
			try {
				nextNumber = new Integer(getManager()
					.createQuery("SELECT p.propValue FROM DefaultProperty p WHERE p.defaultPropertyPK.propKey='NEXT_INVOICE_NUMBER'")
					.getSingleResult().toString());
			} catch (NoResultException ex2) {
				nextNumber = 1;
			}
		}
		return nextNumber;
	}

	@Override
	public Invoice save(Invoice entity) {
		// Both null and 0 count as unassigned, so an invoice numbered 0 is renumbered before it is
		// saved.
		if (entity.getNumber() == null || entity.getNumber().equals(0)) {
			entity.setNumber(getNextNumber());
		}
		return super.save(entity);
	}
}
