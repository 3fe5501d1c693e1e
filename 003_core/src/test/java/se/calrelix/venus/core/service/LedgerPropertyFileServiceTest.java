/*
 * Checks that ledger events set the state of an invoice, that properties belong either to the
 * organisation or to one customer, and that files are found by the class and id of their owner.
 * The @BeforeAll step creates one organisation and saves one customer in its database. All three
 * tests share that database name and that customer. OrderServiceTest.organisation also creates a
 * tryout licence and sets it on the shared provider, so every later call here runs under that key.
 */
package se.calrelix.venus.core.service;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.calrelix.venus.core.domain.EntityFactory;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.domain.VenusEntityException;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.impl.DefaultCustomer;
import se.calrelix.venus.core.domain.file.FileEntity;
import se.calrelix.venus.core.domain.file.FileEntityFactory;
import se.calrelix.venus.core.domain.ledger.BusinessEvent;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.service.file.FileService;
import se.calrelix.venus.core.service.ledger.LedgerService;
import se.calrelix.venus.core.service.remote.RemoteServiceProvider;

/**
 * C14, C15 and C16: the ledger of an invoice's events, and the properties and files tied to an
 * organisation and to its customers.
 */
class LedgerPropertyFileServiceTest {
	/**
	 * One provider in local mode, created when the class loads and shared by the setup and by
	 * every test.
	 */
	private static final ServiceProvider provider = new RemoteServiceProvider("local");
	private static String db;
	private static Customer customer;

	@BeforeAll
	static void organisationWithACustomer() {
		// The helper saves the organisation under a new tryout licence and reloads it, so the
		// database name is already filled in when it is read here.
		db = OrderServiceTest.organisation(provider, "Registerbolaget AB").getDatabaseName();
		// save returns only the new id, so the customer is read back with find; the stored id is
		// needed later to own properties and files.
		customer = provider.getCustomerService().find(db, provider.getCustomerService().save(db, CustomerServiceTest.customer("Dora Ek", null)));
	}

	@Test
	void invoicingEventsOfTheLedgerDecideTheStateOfTheirInvoice() {
		LedgerService ledgerService = provider.getLedgerService();
		Invoice invoice = OrderServiceTest.invoice(db, "Dora Ek", 1000);
		// A SENT event with amount 0 is enough to move the invoice from UNSENT to UNPAID.
		Long sent = ledgerService.save(db, new InvoicingEvent(invoice, InvoicingEvent.Type.SENT, 0d));
		assertEquals(Invoice.State.UNPAID, provider.getOrderService().findInvoiceById(db, invoice.getId()).getState());
		// Paying exactly the rounded total including VAT makes the invoice PAID.
		Long payment = ledgerService.save(db, new InvoicingEvent(invoice, InvoicingEvent.Type.PAYMENT, invoice.getRoundedTotalIncludingVat()));
		assertEquals(Invoice.State.PAID, provider.getOrderService().findInvoiceById(db, invoice.getId()).getState());
		// The event's name comes from its type: a PAYMENT reads "Inbetalt".
		assertEquals("Inbetalt", ledgerService.findById(db, payment).getName());
		// containsAll rather than equality, so other events already in the shared database do not
		// break the check.
		assertTrue(ledgerService.findAll(db).stream().map(BusinessEvent::getId).toList().containsAll(List.of(sent, payment)));

		// The event is read back before it is deleted; afterwards the invoice state is worked out
		// again from the remaining SENT event, which gives UNPAID.
		ledgerService.delete(db, ledgerService.findById(db, payment));
		assertNull(ledgerService.findById(db, payment));
		assertEquals(Invoice.State.UNPAID, provider.getOrderService().findInvoiceById(db, invoice.getId()).getState());

		// Unsaved events, without id or date, are found in a list by themselves.
		InvoicingEvent reminder = new InvoicingEvent(invoice, InvoicingEvent.Type.REMINDER, 0d);
		InvoicingEvent undated = new InvoicingEvent(invoice, InvoicingEvent.Type.REMINDER, 0d);
		undated.setDate(null);
		// indexOf compares with equals, so this holds only if two unsaved REMINDER events for the
		// same invoice are not equal. If they were equal, indexOf(undated) would give 0 and the
		// list would read [0, 0].
		assertEquals(List.of(0, 1), List.of(List.of(reminder, undated).indexOf(reminder), List.of(reminder, undated).indexOf(undated)));
	}

	@Test
	void propertiesBelongToTheOrganisationOrToOneCustomer() {
		PropertyService propertyService = provider.getPropertyService();
		EntityFactory factory = new EntityFactory();
		// A null owner stores the property at organisation level.
		propertyService.save(db, factory.createProperty(null, "COLOUR", "blå"));
		propertyService.save(db, factory.createProperty(customer, "COLOUR", "röd"));
		propertyService.save(db, factory.createProperty(customer, "DISCOUNT", "5"));
		propertyService.save(db, factory.createProperty(customer, "DISCOUNT", "7"));

		assertEquals("blå", propertyService.findByKey(db, null, "COLOUR").getPropValue());
		// A new, unsaved Organisation finds the same organisation-level value as a null owner.
		assertEquals("blå", propertyService.findByKey(db, new Organisation(), "COLOUR").getPropValue());
		assertEquals("röd", propertyService.findByKey(db, customer, "COLOUR").getPropValue());
		assertEquals(7, propertyService.findByKey(db, customer, "DISCOUNT").getPropValueAsInteger());
		assertEquals(List.of("COLOUR", "DISCOUNT"), propertyService.findByEntity(db, customer).stream().map(Property::getPropKey).sorted().toList());
		// A key that was never saved gives null, not an exception.
		assertNull(propertyService.findByKey(db, customer, "MISSING"));
		propertyService.save(db, factory.createProperty(null, "RATE", null));
		// A property saved with a null value gives a null Double, not 0 and not an exception.
		assertNull(propertyService.findByKey(db, null, "RATE").getPropValueAsDouble());
	}

	@Test
	void filesAreFoundByTheClassAndIdOfTheirOwner() {
		FileService fileService = provider.getFileService();
		// A customer's file is owned through the concrete class DefaultCustomer together with the
		// customer's id.
		Long contract = fileService.save(db, file("avtal.pdf", DefaultCustomer.class, customer.getId()));
		// Organisation-level files use owner id 0.
		Long logo = fileService.save(db, file("logo.png", Organisation.class, 0L));

		FileEntity found = fileService.find(db, contract);
		// The stored name gains a leading slash. The title, which file() leaves null, is taken
		// from the file name without its extension: "avtal.pdf" gives "avtal".
		assertEquals("/avtal.pdf", found.getFileName());
		assertEquals("avtal", found.getTitle());
		assertEquals(DefaultCustomer.class, found.getAssociatedClass());
		assertEquals("innehåll av avtal.pdf", new String(found.getContentAsByteArray(), StandardCharsets.UTF_8));
		// The lookups by class alone expect exactly one id, so no other test may save files of
		// these classes into this database.
		assertEquals(List.of(contract), fileService.findByClassAndEntityId(db, DefaultCustomer.class, customer.getId()).stream().map(FileEntity::getId).toList());
		assertEquals(List.of(contract), fileService.findAll(db, DefaultCustomer.class).stream().map(FileEntity::getId).toList());
		assertEquals(List.of(logo), fileService.findAll(db, Organisation.class).stream().map(FileEntity::getId).toList());

		// A stream that fails while it is read gives no empty file.
		assertThrows(VenusEntityException.class, () -> FileEntityFactory.createFileEntity().setContent(new InputStream() {
			@Override
			public int read() throws IOException {
				// The IOException from read is expected to come out of setContent as a
				// VenusEntityException.
				throw new IOException("Läsfel");
			}
		}));
	}

	static FileEntity file(String name, Class owner, Long ownerId) {
		FileEntity file = FileEntityFactory.createFileEntity();
		file.setFileName(name);
		// Left null on purpose, so the title the file is saved with is the one derived from its
		// name.
		file.setTitle(null);
		file.setAssociatedClass(owner);
		file.setEntityId(ownerId);
		file.setContent(new ByteArrayInputStream(("innehåll av " + name).getBytes(StandardCharsets.UTF_8)));
		return file;
	}
}
