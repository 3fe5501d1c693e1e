package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that looks up the wanted customer by number and returns the result. If no customer was found, the returned object will be null.
 *
 */
public class FindCustomerByNumberCommand extends AbstractServiceCommand<Customer> {

	private final Long number;

	public FindCustomerByNumberCommand(Long number) {
		this.number = number;
	}

	/**
	 * Looks up by the customer number field, not the primary key; FindCustomerCommand covers
	 * lookup by id.
	 */
	@Override
	public Customer execute() {
		return getDaoFactory().getCustomerDao().findByNumber(number);
	}

}
