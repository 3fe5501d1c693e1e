/*
 * JPA customer DAO built on named queries over DefaultCustomer, which also persists CustomerData
 * rows through the same entity manager. Lookups by number or name return the first row or null.
 * Customer data is queried only for customers that already have an id, and the next customer
 * number is derived from every stored customer number.
 */
package se.calrelix.venus.core.dao.order;

import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerData;
import se.calrelix.venus.core.domain.customer.impl.DefaultCustomer;

public class JpaCustomerDao extends JpaGenericDao<Customer, Long> implements CustomerDao {

	public JpaCustomerDao(EntityManager entityManager) {
		super(DefaultCustomer.class, entityManager);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<Customer> findAllActive() {
		return (List<Customer>) getManager().createNamedQuery("Customer.findAllActive").getResultList();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Customer findByNumber(Long number) {
		// Only the first matching customer is returned; an empty result gives null.
		List<Customer> customers = getManager().createNamedQuery("Customer.findByNumber")
			.setParameter("number", number)
			.getResultList();
		if( customers != null && !customers.isEmpty() ) {
			return customers.get(0);
		} else {
			return null;
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Customer findByName(String name) {
		List<Customer> customers = getManager().createNamedQuery("Customer.findByName")
			.setParameter("name", name)
			.getResultList();
		if( customers != null && !customers.isEmpty() ) {
			return customers.get(0);
		} else {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Customer> findAll() {
		return (List<Customer>) getManager().createNamedQuery("Customer.findAll").getResultList();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<CustomerData> findCustomerData(Customer customer) {
		// A customer without an id has not been persisted, so it can have no data rows; the shared
		// immutable empty list is returned instead of running the query.
		List<CustomerData> result = Collections.EMPTY_LIST;
		if (customer.getId() != null) {
			result = getManager().createNamedQuery("CustomerData.findByCustomer")
					.setParameter("customer", customer)
					.getResultList();
		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	public Long getNextAvailableNumericCustomerNumber() {
		// Scans every customer number for the maximum and returns one more: with numbers 3, 7 and
		// 5 the result is 8, and with no customers at all it is 1.
		List<Long> numbers = getManager().createNamedQuery("Customer.getAllCustomerNumbers").getResultList();
		Long highestCustomerNumber = 0L;
		if( numbers != null && !numbers.isEmpty() ) {
			for( Long number : numbers ) {
				if( number > highestCustomerNumber ) {
					highestCustomerNumber = number;
				}
			}
			return ++highestCustomerNumber;
		} else {
			return 1L;
		}
	}

	@Override
	public void saveCustomerData(CustomerData customerData) {
		// A null id marks a new row, so it is persisted; otherwise merge copies its state onto the
		// managed instance.
		if (customerData.getId() == null) {
			getManager().persist(customerData);
		} else {
			getManager().merge(customerData);
		}
	}
}
