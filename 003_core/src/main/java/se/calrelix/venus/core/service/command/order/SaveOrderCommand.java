/*
 * Saves or updates an order depending on whether it has an id, and returns the object the data
 * access object hands back.
 */
package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class SaveOrderCommand extends AbstractServiceCommand<Order> {

    private final Order order;

    public SaveOrderCommand(Order order) {
        this.order = order;
    }

    @Override
    public Object getSynchronizationObject() {
        return this.order.getClass();
    }

    @Override
    public Order execute() {
        if (this.order.getId() != null) {
            return this.getDaoFactory().getOrderDao().update(this.order);
        }
        return this.getDaoFactory().getOrderDao().save(this.order);
    }
}
