/*
 * Order persistence contract adding next-number allocation and a lookup by order number.
 */
package se.calrelix.venus.core.dao.order;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.order.Order;

public interface OrderDao extends GenericDao<Order, Long> {
	public Integer findNextAvailableNumber();
	public Order findByNumber(Integer number);
}
