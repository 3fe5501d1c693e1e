/*
 * JPA entity holding the customer's details as they stood for one order. The constructor copies
 * name, number, reference and terms of payment. It flattens the invoice and delivery addresses
 * into plain fields and also keeps a copied DefaultCustomerAddress for each. The link to the order
 * is the inverse side, owned by DefaultOrder's customerData field, and the invoice is reached
 * through that order.
 */
package se.calrelix.venus.core.domain.customer.impl;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerAddress;
import se.calrelix.venus.core.domain.customer.CustomerData;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.domain.order.impl.DefaultOrder;
import se.calrelix.venus.core.domain.support.Country;

/**
 * The customer as saved with one order. The address fields are kept apart from the address
 * objects; neither updates the other.
 */
@Entity
@Table(name = "CustomerData")
@NamedQueries({
	// Compares by entity, so the parameter must be a Customer instance. It returns every record
	// whose customer field is that customer.
	@NamedQuery(name = CustomerData.FIND_BY_CUSTOMER, query = "SELECT d FROM DefaultCustomerData d WHERE d.customer = :customer")
})
public class DefaultCustomerData implements CustomerData {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;
	private String name;
	private Long number;
	private String reference;
	private String addressLine1;
	private String addressLine2;
	private String addressLine3;
	private String zip;
	private String city;
	@Enumerated(EnumType.STRING)
	private Country country = Customer.DEFAULT_COUNTRY;
	private String deliveryAddressLine1;
	private String deliveryAddressLine2;
	private String deliveryAddressLine3;
	private String deliveryZip;
	private String deliveryCity;
	@Enumerated(EnumType.STRING)
	private Country deliveryCountry = Customer.DEFAULT_COUNTRY;
	private Integer termsOfPayment;
	// The constructor never fills deliveryMethod or deliveryTerms; they start null and change only
	// through their setters.
	private String deliveryMethod;
	private String deliveryTerms;
	// No cascade here, so saving this record does not save the customer.
	@ManyToOne(targetEntity = DefaultCustomer.class)
	private Customer customer;
	// Cascade ALL on both address objects, so the copies made in the constructor are inserted
	// together with this record.
	@OneToOne(cascade = CascadeType.ALL, targetEntity = DefaultCustomerAddress.class)
	private CustomerAddress address;
	@OneToOne(cascade = CascadeType.ALL, targetEntity = DefaultCustomerAddress.class)
	private CustomerAddress deliveryAddress;
	// Inverse side of the relation: the foreign key lives on DefaultOrder, so changing this field
	// alone is not written to the database.
	@OneToOne(mappedBy = "customerData", targetEntity = DefaultOrder.class)
	private Order order;

	public DefaultCustomerData() {
		// Delegates with null, which the constructor treats as no customer, so every field keeps
		// its initial value. The persistence provider uses this constructor when it loads rows.
		this(null);
	}

	/**
	 * Copies the customer's values once, so later changes to the customer do not reach this
	 * record. A null customer keeps the defaults.
	 */
	public DefaultCustomerData(Customer customer) {
		if (customer != null) {
			this.customer = customer;
			this.name = customer.getName();
			this.number = customer.getNumber();
			this.reference = customer.getReference();
			this.termsOfPayment = customer.getTermsOfPayment();
			// Only copies of the customer's addresses are attached here, never the addresses
			// themselves, because those belong to the Customer row.
			CustomerAddress invoiceAddress = customer.getInvoiceAddress();
			if (invoiceAddress != null) {
				this.addressLine1 = invoiceAddress.getLine1();
				this.addressLine2 = invoiceAddress.getLine2();
				this.addressLine3 = invoiceAddress.getLine3();
				this.zip = invoiceAddress.getZip();
				this.city = invoiceAddress.getCity();
				this.country = invoiceAddress.getCountry();
				// copy() drops the id and owners, so this record gets its own address row, and
				// setCustomerData points that row back at this record. A later change to the
				// customer's invoice address therefore reaches neither the flat fields nor this
				// copy.
				this.address = invoiceAddress.copy();
				this.address.setCustomerData(this);
			}
			// Handled the same way as the invoice address but on its own. For a customer with only
			// an invoice address, the delivery lines stay null and deliveryCountry keeps the
			// default.
			CustomerAddress customerDeliveryAddress = customer.getDeliveryAddress();
			if (customerDeliveryAddress != null) {
				this.deliveryAddressLine1 = customerDeliveryAddress.getLine1();
				this.deliveryAddressLine2 = customerDeliveryAddress.getLine2();
				this.deliveryAddressLine3 = customerDeliveryAddress.getLine3();
				this.deliveryZip = customerDeliveryAddress.getZip();
				this.deliveryCity = customerDeliveryAddress.getCity();
				this.deliveryCountry = customerDeliveryAddress.getCountry();
				this.deliveryAddress = customerDeliveryAddress.copy();
				this.deliveryAddress.setCustomerData(this);
			}
		}
	}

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
	public String getReference() {
		return reference;
	}

	@Override
	public void setReference(String reference) {
		this.reference = reference;
	}

	@Override
	public String getAddressLine1() {
		return addressLine1;
	}

	@Override
	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	@Override
	public String getAddressLine2() {
		return addressLine2;
	}

	@Override
	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	@Override
	public String getAddressLine3() {
		return addressLine3;
	}

	@Override
	public void setAddressLine3(String addressLine3) {
		this.addressLine3 = addressLine3;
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
	public String getDeliveryAddressLine1() {
		return deliveryAddressLine1;
	}

	@Override
	public void setDeliveryAddressLine1(String deliveryAddressLine1) {
		this.deliveryAddressLine1 = deliveryAddressLine1;
	}

	@Override
	public String getDeliveryAddressLine2() {
		return deliveryAddressLine2;
	}

	@Override
	public void setDeliveryAddressLine2(String deliveryAddressLine2) {
		this.deliveryAddressLine2 = deliveryAddressLine2;
	}

	@Override
	public String getDeliveryAddressLine3() {
		return deliveryAddressLine3;
	}

	@Override
	public void setDeliveryAddressLine3(String deliveryAddressLine3) {
		this.deliveryAddressLine3 = deliveryAddressLine3;
	}

	@Override
	public String getDeliveryZip() {
		return deliveryZip;
	}

	@Override
	public void setDeliveryZip(String deliveryZip) {
		this.deliveryZip = deliveryZip;
	}

	@Override
	public String getDeliveryCity() {
		return deliveryCity;
	}

	@Override
	public void setDeliveryCity(String deliveryCity) {
		this.deliveryCity = deliveryCity;
	}

	@Override
	public Country getDeliveryCountry() {
		return deliveryCountry;
	}

	@Override
	public void setDeliveryCountry(Country deliveryCountry) {
		this.deliveryCountry = deliveryCountry;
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
	public String getDeliveryMethod() {
		return deliveryMethod;
	}

	@Override
	public void setDeliveryMethod(String deliveryMethod) {
		this.deliveryMethod = deliveryMethod;
	}

	@Override
	public String getDeliveryTerms() {
		return deliveryTerms;
	}

	@Override
	public void setDeliveryTerms(String deliveryTerms) {
		this.deliveryTerms = deliveryTerms;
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
	public CustomerAddress getAddress() {
		return address;
	}

	@Override
	public void setAddress(CustomerAddress address) {
		this.address = address;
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
	public Order getOrder() {
		return order;
	}

	/**
	 * Goes through the order; null without one.
	 */
	@Override
	public Invoice getInvoice() {
		// For a record with no order attached, such as a freshly constructed one, this returns
		// null instead of throwing.
		return order != null ? order.getInvoice() : null;
	}

	/**
	 * Only the invoice's order is kept. Null detaches the record from its order.
	 */
	@Override
	public void setInvoice(Invoice invoice) {
		// If invoice.getOrder() is null, the record loses its order too. Because order is the
		// inverse side, this change is not persisted by itself.
		this.order = invoice != null ? invoice.getOrder() : null;
	}
}
