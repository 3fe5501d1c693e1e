/*
 * JPA entity for one postal address made of three lines, zip, city, country and a label. It can
 * point to a Customer and to a CustomerData through two many-to-one references;
 * DefaultCustomerData sets the second one on the address copies it takes. copy() yields an unsaved
 * address with no owner, ready to be attached to another parent.
 */
package se.calrelix.venus.core.domain.customer.impl;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerAddress;
import se.calrelix.venus.core.domain.customer.CustomerData;
import se.calrelix.venus.core.domain.support.Country;

/**
 * Persisted address of a customer or of the customer data of an order.
 */
@Entity
@Table(name = "CustomerAddress")
public class DefaultCustomerAddress implements CustomerAddress {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;
	private String line1;
	private String line2;
	private String line3;
	private String zip;
	private String city;
	@Enumerated(EnumType.STRING)
	private Country country = DEFAULT_COUNTRY;
	private String label;
	/**
	 * Both owner references are foreign keys on this row, and either or both may be null. Nothing
	 * in this class keeps them in step with the owners' own address fields.
	 */
	@ManyToOne(targetEntity = DefaultCustomer.class)
	private Customer customer;
	@ManyToOne(targetEntity = DefaultCustomerData.class)
	private CustomerData customerData;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The first address line.
	 */
	@Override
	public String getName() {
		return line1;
	}

	@Override
	public String getLine1() {
		return line1;
	}

	@Override
	public void setLine1(String line1) {
		this.line1 = line1;
	}

	@Override
	public String getLine2() {
		return line2;
	}

	@Override
	public void setLine2(String line2) {
		this.line2 = line2;
	}

	@Override
	public String getLine3() {
		return line3;
	}

	@Override
	public void setLine3(String line3) {
		this.line3 = line3;
	}

	@Override
	public String getZip() {
		return zip;
	}

	@Override
	public void setZip(String zip) {
		this.zip = zip;
	}

	@Override
	public String getCity() {
		return city;
	}

	@Override
	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public Country getCountry() {
		return country;
	}

	@Override
	public void setCountry(Country country) {
		this.country = country;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public Customer getCustomer() {
		return customer;
	}

	@Override
	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	@Override
	public CustomerData getCustomerData() {
		return customerData;
	}

	@Override
	public void setCustomerData(CustomerData customerData) {
		this.customerData = customerData;
	}

	/**
	 * A new address with the same lines, zip, city, country and label; no id and no owner.
	 */
	@Override
	public CustomerAddress copy() {
		// id, customer and customerData are not copied, so the copy becomes a new row once saved
		// and the caller must attach it. DefaultCustomerData calls setCustomerData right after
		// copying.
		DefaultCustomerAddress result = new DefaultCustomerAddress();
		result.line1 = line1;
		result.line2 = line2;
		result.line3 = line3;
		result.zip = zip;
		result.city = city;
		result.country = country;
		result.label = label;
		return result;
	}
}
