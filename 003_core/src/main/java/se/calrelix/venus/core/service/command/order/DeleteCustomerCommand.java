package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that deletes the given customer.
 *
 */
public class DeleteCustomerCommand extends AbstractServiceCommand<Void> {

	private final Customer customer;

	public DeleteCustomerCommand(Customer customer) {
		this.customer = customer;
	}

	/**
	 * Deletes the instance reloaded by id rather than the caller's copy; a customer with no id is
	 * left alone without error.
	 */
	@Override
	public Void execute() {
		// only delete the customer if it has been saved previously
		if (customer.getId() != null) {
			// find the corresponding customer in the database
			Customer attachedCustomer = getDaoFactory().getCustomerDao().findByPrimaryKey(customer.getId());
			// delete the customer
			getDaoFactory().getCustomerDao().delete(attachedCustomer);
		}
		return null;
	}

}
