package se.calrelix.venus.core.domain.customer;

import se.calrelix.venus.core.domain.customer.impl.DefaultCustomer;
import se.calrelix.venus.core.domain.customer.impl.DefaultCustomerAddress;
import se.calrelix.venus.core.domain.customer.impl.DefaultCustomerData;

/**
 * Skapar kunder, beställnings-kunder och adresser.
 */
public abstract class CustomerEntityFactory {
	/**
	 * Skapar en ny kund.
	 * 
	 * @return Den nya kunden.
	 */
	public static Customer createCustomer() {
		return new DefaultCustomer();
	}

	/**
	 * Skapar en ny beställnings-kund för den angivna kunden.
	 * 
	 * @return Den nya beställnings-kunden.
	 */
	public static CustomerData createCustomerData(Customer customer) {
		// The new object is tied to the given customer from the start, not set afterwards.
		return new DefaultCustomerData(customer);
	}

	/**
	 * Skapar en ny kundadress.
	 * 
	 * @return Den nya kundadressen.
	 */
	public static CustomerAddress createAddress() {
		return new DefaultCustomerAddress();
	}

	/**
	 * Skapar en ny kundadress med ett visst label.
	 * 
	 * @param label
	 *            Labelet för adressen.
	 * @return Den nya kundadressen.
	 */
	public static CustomerAddress createAddress(String label) {
		// The label is set after the address is created. Customer.DELIVERY_ADDRESS_LABEL and
		// INVOICE_ADDRESS_LABEL are the values defined for this.
		CustomerAddress result = createAddress();
		result.setLabel(label);
		return result;
	}
}
