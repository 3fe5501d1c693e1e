package se.calrelix.venus.core.domain.customer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.Serializable;
import java.util.Comparator;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.support.Country;

/**
 * En kund.
 * <p/>
 * Ett kundobjekt innehåller uppgifter om kunden samt två adressobjekt (se
 * {@link CustomerAddress}), en för fakturaadress och en för leveransadress.
 * <p/>
 * Notera att en kund har ett numerisk nummer {@link #getNumber()}, samt ett
 * alfanumeriskt referensnummer {@link #getReference()}.
 */
public interface Customer extends Serializable, DomainEntity, Transferable {
	/**
	 * These strings are looked up by name. Changing a value breaks any lookup that still uses the
	 * old string.
	 */
	public static final String FIND_BY_ID = "Customer.findById";
	public static final String FIND_BY_NUMBER = "Customer.findByNumber";
	public static final String FIND_BY_NAME = "Customer.findByName";
	public static final String FIND_ALL = "Customer.findAll";
	public static final String FIND_ALL_ACTIVE = "Customer.findAllActive";
	public static final String FIND_BY_ALL_CATEGORIES = "Customer.findByAllCategories";
	public static final String FIND_BY_SOME_CATEGORIES = "Customer.findBySomeCategories";
	public static final String FIND_ALL_ADDRESSES = "Customer.findAllAddresses";
	public static final String GET_LAST_ADDED_CUSTOMER = "Customer.getLastAddedCustomer";
	public static final String GET_ALL_CUSTOMER_NUMBERS = "Customer.getAllCustomerNumbers";

	/**
	 * These label values are given to CustomerAddress.setLabel to tell a customer's delivery
	 * address from its invoice address.
	 */
	public static final String DELIVERY_ADDRESS_LABEL = "delivery";
	public static final String INVOICE_ADDRESS_LABEL = "invoice";
	public static final Country DEFAULT_COUNTRY = Country.SE;

	/**
	 * Built from the class, so the flavor carries a serialized Customer. That works because
	 * Customer extends Serializable.
	 */
	public static final DataFlavor DATA_FLAVOR = new DataFlavor(Customer.class, "Customer");

	void setId(Long id);

	void setName(String name);

	void setNumber(Long number);

	Long getNumber();

	Country getCountry();

	void setCountry(Country country);

	void setCorporateIdentityNumber(String corporateIdentityNumber);

	String getCorporateIdentityNumber();

	CustomerAddress getDeliveryAddress();

	void setDeliveryAddress(CustomerAddress deliveryAddress);

	CustomerAddress getInvoiceAddress();

	void setInvoiceAddress(CustomerAddress invoiceAddress);

	String getHomepage();

	void setHomepage(String homepage);

	String getEmailAddress();

	void setEmailAddress(String emailAddress);

	Integer getTermsOfPayment();

	void setTermsOfPayment(Integer termsOfPayment);

	boolean isPassive();

	void setPassive(boolean passive);

	String getNotes();

	void setNotes(String notes);

	String getReference();

	void setReference(String reference);

	String getFax();

	String getMobile();

	String getPhone();
	
	void setFax(String fax);

	void setMobile(String mobile);

	void setPhone(String phone);
	
	/**
	 * Jämför kundnummer numeriskt (för sortering).
	 */
	public static class NumericNumberComparator implements Comparator<Customer> {
		/**
		 * A comparison method for the Collections class.
		 * 
		 * @param customer1
		 *            One customer.
		 * @param customer2
		 *            The other customer.
		 * @return -1 if customer1 is lower; 0 if customer 1 and 2 is equals; 1
		 *         if customer1 is higher.
		 */
		public int compare(final Customer customer1, final Customer customer2) {
			try {
				// Numbers are compared as long values; comparing the Long objects with == would
				// test identity, not value. For example, numbers 5 and 12 give -1, and 12 and 12
				// give 0. A customer without a number yet sorts after those with one.
				if (customer1.getNumber() == null || customer2.getNumber() == null)
					return Boolean.compare(customer1.getNumber() == null, customer2.getNumber() == null);
				return (customer2.getNumber() > customer1.getNumber() ? -1
						: (customer2.getNumber().longValue() == customer1.getNumber().longValue() ? 0 : 1));
			} catch (RuntimeException e) {
				// A null customer throws when dereferenced and ends up here, so that pair counts as
				// equal and keeps its relative order in a stable sort.
				return 0;
			}
		}
	}

}
