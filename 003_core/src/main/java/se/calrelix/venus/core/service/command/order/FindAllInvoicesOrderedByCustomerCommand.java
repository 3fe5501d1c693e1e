package se.calrelix.venus.core.service.command.order;

import java.util.List;

import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that looks up all invoices of the application and returns a list with the result. The list is ordered by customer.
 *
 */
public class FindAllInvoicesOrderedByCustomerCommand extends AbstractServiceCommand<List<Invoice>> {

	/**
	 * The ordering by customer comes from the DAO query; this command does not sort again.
	 */
	@Override
	public List<Invoice> execute() {
		// note that the returned list may be empty
		return getDaoFactory().getInvoiceDao().findAllOrderedByCustomer();
	}

}
