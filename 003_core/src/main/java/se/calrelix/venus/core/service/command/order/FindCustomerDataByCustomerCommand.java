package se.calrelix.venus.core.service.command.order;

import java.util.List;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerData;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that looks up all customer data records relating to the given customer.
 *
 */
public class FindCustomerDataByCustomerCommand extends AbstractServiceCommand<List<CustomerData>> {

	private final Customer customer;

	public FindCustomerDataByCustomerCommand(Customer customer) {
		this.customer = customer;
	}

	/**
	 * Served by the customer DAO, not a separate customer data DAO; one customer may have several
	 * customer data records, hence the list.
	 */
	@Override
	public List<CustomerData> execute() {
		return getDaoFactory().getCustomerDao().findCustomerData(customer);
	}

}
