/*
 * Declares customer lookups by id, number and name, listing of all or only active customers, save,
 * delete, and retrieval of a customer's CustomerData, each taking the caller's fingerprint first.
 */
package se.calrelix.venus.core.service.order;

import java.util.List;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerData;

public interface CustomerService {

	public List<Customer> findAll(String fingerprint);
	public List<Customer> findAllActive(String fingerprint);
	public Customer find(String fingerprint, Long id);
	public Customer findByNumber(String fingerprint, Long number);
	public Customer findByName(String fingerprint, String name);

	public Long save(String fingerprint, Customer customer);

	public Long delete(String fingerprint, Customer customer);

	public List<CustomerData> findCustomerData(String fingerprint, Customer customer);

}
