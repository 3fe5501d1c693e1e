/*
 * JPA entity for a customer in the Customer table, which also answers the three AWT data-transfer
 * methods for the single DATA_FLAVOR. The named queries list all customers, or only the
 * non-passive ones, in number order, look customers up by number or by name, and collect the
 * numbers that are set. The delivery and invoice addresses are separate DefaultCustomerAddress
 * rows joined one-to-one with every operation cascaded, so saving or removing the customer does
 * the same to both addresses. Country starts at DEFAULT_COUNTRY; every other field starts null or
 * false.
 */
package se.calrelix.venus.core.domain.customer.impl;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerAddress;
import se.calrelix.venus.core.domain.support.Country;

/**
 * Persisted customer. Its two addresses are saved and removed with it.
 */
@Entity
@Table(name = "Customer")
@NamedQueries({
	// FIND_ALL_ACTIVE keeps passive = false. After setPassive(true) a customer drops out of that
	// list, but FIND_ALL and the number and name lookups still return it.
	@NamedQuery(name = Customer.FIND_ALL, query = "SELECT c FROM DefaultCustomer c ORDER BY c.number"),
	@NamedQuery(name = Customer.FIND_ALL_ACTIVE, query = "SELECT c FROM DefaultCustomer c WHERE c.passive = false ORDER BY c.number"),
	@NamedQuery(name = Customer.FIND_BY_NUMBER, query = "SELECT c FROM DefaultCustomer c WHERE c.number = :number"),
	@NamedQuery(name = Customer.FIND_BY_NAME, query = "SELECT c FROM DefaultCustomer c WHERE c.name = :name ORDER BY c.number"),
	@NamedQuery(name = Customer.GET_ALL_CUSTOMER_NUMBERS, query = "SELECT c.number FROM DefaultCustomer c WHERE c.number IS NOT NULL")
})
public class DefaultCustomer implements Customer {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;
	private String name;
	// A business number kept apart from the generated id. It may be null, which
	// GET_ALL_CUSTOMER_NUMBERS filters out.
	private Long number;
	@Enumerated(EnumType.STRING)
	private Country country = DEFAULT_COUNTRY;
	private String corporateIdentityNumber;
	// With cascade ALL, an address set here is inserted when the customer is saved and removed
	// when the customer is removed. This side never sets DefaultCustomerAddress.customer, so that
	// back-reference stays as the caller left it.
	@OneToOne(cascade = CascadeType.ALL, targetEntity = DefaultCustomerAddress.class)
	private CustomerAddress deliveryAddress;
	@OneToOne(cascade = CascadeType.ALL, targetEntity = DefaultCustomerAddress.class)
	private CustomerAddress invoiceAddress;
	private String homepage;
	private String emailAddress;
	private Integer termsOfPayment;
	// A primitive, so it defaults to false and can never be null.
	private boolean passive;
	private String notes;
	private String reference;
	private String fax;
	private String mobile;
	private String phone;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public Long getNumber() {
		return number;
	}

	@Override
	public void setNumber(Long number) {
		this.number = number;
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
	public String getCorporateIdentityNumber() {
		return corporateIdentityNumber;
	}

	@Override
	public void setCorporateIdentityNumber(String corporateIdentityNumber) {
		this.corporateIdentityNumber = corporateIdentityNumber;
	}

	@Override
	public CustomerAddress getDeliveryAddress() {
		return deliveryAddress;
	}

	@Override
	public void setDeliveryAddress(CustomerAddress deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	@Override
	public CustomerAddress getInvoiceAddress() {
		return invoiceAddress;
	}

	@Override
	public void setInvoiceAddress(CustomerAddress invoiceAddress) {
		this.invoiceAddress = invoiceAddress;
	}

	@Override
	public String getHomepage() {
		return homepage;
	}

	@Override
	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

	@Override
	public String getEmailAddress() {
		return emailAddress;
	}

	@Override
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	@Override
	public Integer getTermsOfPayment() {
		return termsOfPayment;
	}

	@Override
	public void setTermsOfPayment(Integer termsOfPayment) {
		this.termsOfPayment = termsOfPayment;
	}

	@Override
	public boolean isPassive() {
		return passive;
	}

	@Override
	public void setPassive(boolean passive) {
		this.passive = passive;
	}

	@Override
	public String getNotes() {
		return notes;
	}

	@Override
	public void setNotes(String notes) {
		this.notes = notes;
	}

	@Override
	public String getReference() {
		return reference;
	}

	@Override
	public void setReference(String reference) {
		this.reference = reference;
	}

	@Override
	public String getFax() {
		return fax;
	}

	@Override
	public void setFax(String fax) {
		this.fax = fax;
	}

	@Override
	public String getMobile() {
		return mobile;
	}

	@Override
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public String getPhone() {
		return phone;
	}

	@Override
	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		// Exactly one flavor is offered, so a receiver can only ask for DATA_FLAVOR.
		return new DataFlavor[] { DATA_FLAVOR };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return DATA_FLAVOR.equals(flavor);
	}

	/**
	 * The customer itself, for DATA_FLAVOR only.
	 */
	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		// Every other flavor is refused with UnsupportedFlavorException. This includes null,
		// because DATA_FLAVOR.equals(null) is false.
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		// The same instance is returned, not a copy, so the receiver sees and changes the live
		// entity.
		return this;
	}
}
