/*
 * JPA order DAO that numbers unnumbered orders on save using the Order.findNextNumber query, and
 * looks orders up by number.
 */
package se.calrelix.venus.core.dao.order;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.domain.order.impl.DefaultOrder;

public class JpaOrderDao extends JpaGenericDao<Order, Long> implements OrderDao {

	public JpaOrderDao(EntityManager entityManager) {
		super(DefaultOrder.class, entityManager);
	}

	@Override
	public Order save(Order entity) {
		if( entity.getNumber()==null || entity.getNumber().equals(0) ) {
			entity.setNumber(findNextAvailableNumber());
		}
		return super.save(entity);
	}
	
	@Override
	public Integer findNextAvailableNumber() {
		try { 
			// A null query result makes toString throw NullPointerException, which is mapped to 1
			// as the first order number.
			return new Integer(getManager().createNamedQuery("Order.findNextNumber").getSingleResult().toString());
		} catch (NullPointerException ex ) {
			return 1;
		}
	}
	
	@Override
	public Order findByNumber(Integer number) {
		try {
			// Returns the first match; an empty list throws IndexOutOfBoundsException, which is
			// turned into null.
			return (Order) getManager().createNamedQuery("Order.findByNumber")
				.setParameter("number", number)
				.getResultList().get(0);
		} catch (NullPointerException ex ) {
			return null;
		} catch (IndexOutOfBoundsException ex ) {
			return null;
		}
	}
}
