package se.calrelix.venus.core.service.command.order;

import java.util.List;

import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that looks up all orders of the application and returns a list with the result.
 *
 */
public class FindAllOrdersCommand extends AbstractServiceCommand<List<Order>> {

	/**
	 * Loads every order in one call with no paging, filtering or sorting of its own.
	 */
	@Override
	public List<Order> execute() {
		// note that the returned list may be empty
		return getDaoFactory().getOrderDao().findAll();
	}

}
