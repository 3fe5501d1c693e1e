/*
 * Persists a customer and returns its id, first assigning a customer number when a new customer
 * arrives without one; an existing customer's number is never changed here.
 */
package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.support.InvoicingProperties;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class SaveCustomerCommand extends AbstractServiceCommand<Long> {

    private final Customer customer;

    public SaveCustomerCommand(Customer customer) {
        this.customer = customer;
    }

    @Override
    public Long execute() {
        if (customer.getId() != null) {
            getDaoFactory().getCustomerDao().update(customer);
        } else {
            if (customer.getNumber() == null) {
                handleEmptyCustomerNumber();
            }
            getDaoFactory().getCustomerDao().save(customer);
        }
        // The id is read from the passed customer object, because the return values of update and
        // save are ignored.
        return customer.getId();
    }

    private void handleEmptyCustomerNumber() {
        String nextKey = InvoicingProperties.NEXT_CUSTOMER_NUMBER.name();
        // The stored next-customer-number property wins only when it exists and is strictly
        // greater than the next free numeric number from the customer table. For example, property
        // 500 against next free 120 gives 500, while property 100 against 120 gives 120. The
        // property is looked up with a null organisation.
        if (getDaoFactory().getPropertyDao().findByKey(null, nextKey) != null && Long.valueOf(getDaoFactory().getPropertyDao().findByKey(null, nextKey).getPropValue()) > getDaoFactory().getCustomerDao()
                .getNextAvailableNumericCustomerNumber()) {
            customer.setNumber(Long.valueOf(getDaoFactory().getPropertyDao().findByKey(null, nextKey).getPropValue()));
        } else {
            customer.setNumber(getDaoFactory().getCustomerDao().getNextAvailableNumericCustomerNumber());
        }
    }
}
