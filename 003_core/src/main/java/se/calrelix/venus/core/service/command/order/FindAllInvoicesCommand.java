package se.calrelix.venus.core.service.command.order;

import java.util.List;

import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that looks up all invoices of the application and returns a list with the result.
 *
 */
public class FindAllInvoicesCommand extends AbstractServiceCommand<List<Invoice>> {

	/**
	 * No type or state filter is applied here; any such filtering is left to the DAO.
	 */
	@Override
	public List<Invoice> execute() {
		// note that the returned list may be empty
		return getDaoFactory().getInvoiceDao().findAll();
	}

}
