package se.calrelix.venus.core.service.command.order;

import java.util.List;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that looks up all active customers of the application and returns a list with the result.
 *
 */
public class FindAllActiveCustomersCommand extends AbstractServiceCommand<List<Customer>> {

	/**
	 * Which customers count as active is decided by the customer DAO; this command adds no
	 * filtering.
	 */
	@Override
	public List<Customer> execute() {
		// note that the returned list may be empty
		return getDaoFactory().getCustomerDao().findAllActive();
	}

}
