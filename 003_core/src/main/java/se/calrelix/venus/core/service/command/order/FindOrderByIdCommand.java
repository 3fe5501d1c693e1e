package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that looks up the wanted order and returns the result. If no order was found, the returned object will be null.
 *
 */
public class FindOrderByIdCommand extends AbstractServiceCommand<Order> {

	private final Long id;

	public FindOrderByIdCommand(Long id) {
		this.id = id;
	}

	/**
	 * Lookup by primary key; FindOrderByNumberCommand looks up by the order number instead.
	 */
	@Override
	public Order execute() {
		return getDaoFactory().getOrderDao().findByPrimaryKey(id);
	}

}
