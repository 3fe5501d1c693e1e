/*
 * Customer persistence contract covering active, by-number and by-name lookups, loading and saving
 * the customer data rows tied to a customer, and proposing the next numeric customer number.
 */
package se.calrelix.venus.core.dao.order;

import java.util.List;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerData;

public interface CustomerDao extends GenericDao<Customer, Long> {
	public List<Customer> findAllActive();	
	public Customer findByNumber(Long number);
	public Customer findByName(String name);
	public List<CustomerData> findCustomerData(Customer customer);
	public Long getNextAvailableNumericCustomerNumber();
	public void saveCustomerData(CustomerData customerData);
}
