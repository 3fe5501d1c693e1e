package se.calrelix.venus.core.service.command.order;

import java.util.List;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that looks up all customers of the application and returns a list with the result.
 *
 */
public class FindAllCustomersCommand extends AbstractServiceCommand<List<Customer>> {

	/**
	 * Unlike FindAllActiveCustomersCommand, calls the plain findAll, so no active filter is
	 * applied here.
	 */
	@Override
	public List<Customer> execute() {
		// note that the returned list may be empty
		return getDaoFactory().getCustomerDao().findAll();
	}

}
