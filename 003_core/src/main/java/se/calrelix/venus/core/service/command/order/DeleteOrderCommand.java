/*
 * Deletes an order by loading it by id through the order DAO and deleting the loaded instance.
 */
package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that deletes the given order.
 *
 */
public class DeleteOrderCommand extends AbstractServiceCommand<Void> {

	private final Order order;

	public DeleteOrderCommand(Order order) {
		this.order = order;
	}

	@Override
	public Void execute() {
		// Only the argument's id is used; the DAO receives the instance it found, not the caller's
		// object.
		getDaoFactory().getOrderDao().delete(getDaoFactory().getOrderDao().findByPrimaryKey(order.getId()));
		return null;
	}

}
