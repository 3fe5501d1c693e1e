package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that looks up the wanted customer and returns the result.
 *
 */
public class FindCustomerCommand extends AbstractServiceCommand<Customer> {

	private final Long id;

	public FindCustomerCommand(Long id) {
		this.id = id;
	}

	/**
	 * Uses the primary key, the same lookup DeleteCustomerCommand uses to reload a customer before
	 * deleting it.
	 */
	@Override
	public Customer execute() {
		// note that the returned object may be null if no customer was found
		return getDaoFactory().getCustomerDao().findByPrimaryKey(id);
	}

}
