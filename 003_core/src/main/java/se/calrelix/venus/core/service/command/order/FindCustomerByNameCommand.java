package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that looks up the wanted customer by name and returns the result.
 *
 */
public class FindCustomerByNameCommand extends AbstractServiceCommand<Customer> {

	private final String name;

	public FindCustomerByNameCommand(String name) {
		this.name = name;
	}

	/**
	 * Returns one customer, so names are treated as unique here, unlike article names, which give
	 * a list.
	 */
	@Override
	public Customer execute() {
		return getDaoFactory().getCustomerDao().findByName(name);
	}

}
