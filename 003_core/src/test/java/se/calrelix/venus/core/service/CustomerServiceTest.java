/*
 * Checks customer numbering, lookups and the customer data kept on invoices, on a fresh
 * organisation's database through a local service provider. The setting NEXT_CUSTOMER_NUMBER is
 * stored first. The first customer without a number takes that value, a given number is kept, and
 * a later customer without one follows the highest number. An invoice for one customer is then
 * saved so its kept customer data can be found, and a passive customer is deleted.
 */
package se.calrelix.venus.core.service;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import se.calrelix.venus.core.domain.EntityFactory;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerAddress;
import se.calrelix.venus.core.domain.customer.CustomerData;
import se.calrelix.venus.core.domain.customer.CustomerEntityFactory;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.support.InvoicingProperties;
import se.calrelix.venus.core.service.order.CustomerService;
import se.calrelix.venus.core.service.remote.RemoteServiceProvider;

/**
 * C13: customers numbered from the setting NEXT_CUSTOMER_NUMBER, active and passive ones, and the
 * customer data their invoices keep.
 */
class CustomerServiceTest {
	private static final ServiceProvider provider = new RemoteServiceProvider("local");

	/**
	 * Builds an unsaved customer with an invoice address in Stockholm; a null number leaves the
	 * service to assign one.
	 */
	static Customer customer(String name, Long number) {
		Customer customer = CustomerEntityFactory.createCustomer();
		customer.setName(name);
		customer.setNumber(number);
		CustomerAddress address = CustomerEntityFactory.createAddress(Customer.INVOICE_ADDRESS_LABEL);
		address.setLine1("Storgatan 1");
		address.setZip("11122");
		address.setCity("Stockholm");
		customer.setInvoiceAddress(address);
		return customer;
	}

	@Test
	void customersAreNumberedFromTheSettingThenByTheHighestAndKeepTheirInvoicesCustomerData() {
		String db = OrderServiceTest.organisation(provider, "Kundbolaget AB").getDatabaseName();
		CustomerService customerService = provider.getCustomerService();
		// This is saved before the first customer so that numbering starts at 100.
		provider.getPropertyService().save(db, new EntityFactory().createProperty(null, InvoicingProperties.NEXT_CUSTOMER_NUMBER.getKey(), "100"));
		Long first = customerService.save(db, customer("Anna Berg", null));
		Long given = customerService.save(db, customer("Bertil Ek", 500L));
		Customer passive = customer("Cecilia Ek", null);
		passive.setPassive(true);
		Long third = customerService.save(db, passive);

		assertEquals(100L, customerService.find(db, first).getNumber());
		assertEquals(500L, customerService.find(db, given).getNumber());
		// 500 is the highest number so far, so the passive customer gets 501.
		assertEquals(501L, customerService.find(db, third).getNumber());
		assertEquals("Storgatan 1", customerService.findByNumber(db, 100L).getInvoiceAddress().getLine1());
		assertEquals(given, customerService.findByName(db, "Bertil Ek").getId());
		assertEquals(List.of(first, given, third), customerService.findAll(db).stream().map(Customer::getId).toList());
		// Cecilia Ek is passive, so only the first two customers are listed as active.
		assertEquals(List.of(first, given), customerService.findAllActive(db).stream().map(Customer::getId).toList());

		Customer anna = customerService.find(db, first);
		Invoice invoice = provider.getOrderService().createInvoiceWithDefaultSettingsAndEmptyArticleData(db);
		invoice.getOrder().setCustomerData(CustomerEntityFactory.createCustomerData(anna));
		// Adds one row priced 800 with amount 1, so the invoice has something to save.
		OrderServiceTest.row(invoice, 0, "Konsulttimme", 800, 1);
		provider.getOrderService().saveInvoice(db, invoice);
		List<CustomerData> data = customerService.findCustomerData(db, anna);
		assertEquals(List.of("Anna Berg"), data.stream().map(CustomerData::getName).toList());
		assertEquals("Stockholm", data.get(0).getCity());
		// The data saved with the invoice keeps Anna's name, city and number 100.
		assertEquals(100L, data.get(0).getNumber());

		customerService.delete(db, customerService.find(db, third));
		assertNull(customerService.find(db, third));
	}
}
