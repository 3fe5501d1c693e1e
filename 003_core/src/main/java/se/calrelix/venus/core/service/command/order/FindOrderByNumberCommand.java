package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that looks up the wanted order and returns the result. If no order was found, the returned object will be null.
 *
 */
public class FindOrderByNumberCommand extends AbstractServiceCommand<Order> {

	private final Integer number;

	public FindOrderByNumberCommand(Integer number) {
		this.number = number;
	}

	/**
	 * The order number is an Integer, while customer numbers are Long; callers must pass the
	 * matching type.
	 */
	@Override
	public Order execute() {
		return getDaoFactory().getOrderDao().findByNumber(number);
	}

}
