/*
 * Implements OrderService for orders and invoices by wrapping each call in a command object and
 * running it on the injected CommandExecutor with the caller's fingerprint. Three execution paths
 * are used: execute for lookups and for building default invoices, executeInTransaction for
 * deletes, and executeInSynchronizedTransaction for saving orders, saving invoices and creating
 * credit invoices. The only state held is the executor field.
 */
package se.calrelix.venus.core.service.order;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.order.CreateAndSaveCreditInvoiceCommand;
import se.calrelix.venus.core.service.command.order.CreateInvoiceWithDefaultSettingsCommand;
import se.calrelix.venus.core.service.command.order.DeleteInvoiceCommand;
import se.calrelix.venus.core.service.command.order.DeleteOrderCommand;
import se.calrelix.venus.core.service.command.order.FindAllInvoicesCommand;
import se.calrelix.venus.core.service.command.order.FindAllInvoicesOrderedByCustomerCommand;
import se.calrelix.venus.core.service.command.order.FindAllOrdersCommand;
import se.calrelix.venus.core.service.command.order.FindInvoiceByIdCommand;
import se.calrelix.venus.core.service.command.order.FindOrderByIdCommand;
import se.calrelix.venus.core.service.command.order.FindOrderByNumberCommand;
import se.calrelix.venus.core.service.command.order.SaveInvoiceCommand;
import se.calrelix.venus.core.service.command.order.SaveOrderCommand;

@Service(value = "orderService")
public class OrderServiceImpl implements OrderService {

	/**
	 * Spring injects this field, and every method calls it.
	 */
	@Autowired
	private CommandExecutor commandExecutor;

	@Override
	public List<Order> findAll(String fingerprint) {
		return commandExecutor.execute(new FindAllOrdersCommand(), fingerprint);
	}

	@Override
	public Order findById(String fingerprint, Long id) {
		return commandExecutor.execute(new FindOrderByIdCommand(id), fingerprint);
	}

	@Override
	public Order findByNumber(String fingerprint, Integer num) {
		return commandExecutor.execute(new FindOrderByNumberCommand(num), fingerprint);
	}

	@Override
	public Order save(String fingerprint, Order order) {
		// Saving an order goes through executeInSynchronizedTransaction, while deleting one uses
		// executeInTransaction; the method returns the Order produced by the command.
		return commandExecutor.executeInSynchronizedTransaction(new SaveOrderCommand(order), fingerprint);
	}
	
	@Override
	public Long delete(String fingerprint, Order order) {
		commandExecutor.executeInTransaction(new DeleteOrderCommand(order), fingerprint);
		// Always returns null after the delete command runs.
		return null;
	}

	@Override
	public Invoice findInvoiceById(String fingerprint, Long id) {
		return commandExecutor.execute(new FindInvoiceByIdCommand(id), fingerprint);
	}

	@Override
	public List<Invoice> findAllInvoices(String fingerprint) {
		return commandExecutor.execute(new FindAllInvoicesCommand(), fingerprint);
	}

	@Override
	public List<Invoice> findAllInvoicesOrderedByCustomer(String fingerprint) {
		return commandExecutor.execute(new FindAllInvoicesOrderedByCustomerCommand(), fingerprint);
	}
	
	@Override
	public Invoice saveInvoice(String fingerprint, Invoice invoice) {
		// The second and third command arguments are fixed at null and false, so every invoice
		// saved through this service uses the same command settings.
		return commandExecutor.executeInSynchronizedTransaction(new SaveInvoiceCommand(invoice, null, false), fingerprint);
	}

	@Override
	public Long deleteInvoice(String fingerprint, Invoice invoice) {
		commandExecutor.executeInTransaction(new DeleteInvoiceCommand(invoice), fingerprint);
		// The delete command's result is ignored, and the method always returns null.
		return null;
	}

	@Override
	public Long createAndSaveCreditInvoice(String fingerprint, Invoice origin, Organisation organisation) {
		// Returns the Long produced by the credit invoice command, which is built from the
		// original invoice and the given organisation.
		return commandExecutor.executeInSynchronizedTransaction(new CreateAndSaveCreditInvoiceCommand(origin, organisation), fingerprint);
	}

	@Override
	public Invoice createInvoiceWithDefaultSettings(String fingerprint) {
		// Both create methods build the same command and differ only in this flag: false here,
		// true in the variant below.
		boolean withEmptyArticleData = false;
		return commandExecutor.execute(new CreateInvoiceWithDefaultSettingsCommand(withEmptyArticleData), fingerprint);
	}

	@Override
	public Invoice createInvoiceWithDefaultSettingsAndEmptyArticleData(String fingerprint) {
		// Same command as above, with the flag set to true.
		boolean withEmptyArticleData = true;
		return commandExecutor.execute(new CreateInvoiceWithDefaultSettingsCommand(withEmptyArticleData), fingerprint);
	}

}
