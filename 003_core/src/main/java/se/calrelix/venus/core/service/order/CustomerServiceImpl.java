/*
 * Implements CustomerService by turning each request into a command object and running it through
 * the injected CommandExecutor with the caller's fingerprint. Reads use execute, while save and
 * delete use executeInTransaction. The class keeps no state of its own beyond the executor.
 */
package se.calrelix.venus.core.service.order;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerData;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.order.DeleteCustomerCommand;
import se.calrelix.venus.core.service.command.order.FindAllActiveCustomersCommand;
import se.calrelix.venus.core.service.command.order.FindAllCustomersCommand;
import se.calrelix.venus.core.service.command.order.FindCustomerByNameCommand;
import se.calrelix.venus.core.service.command.order.FindCustomerByNumberCommand;
import se.calrelix.venus.core.service.command.order.FindCustomerCommand;
import se.calrelix.venus.core.service.command.order.FindCustomerDataByCustomerCommand;
import se.calrelix.venus.core.service.command.order.SaveCustomerCommand;

@Service(value = "customerService")
public class CustomerServiceImpl implements CustomerService {

	/**
	 * Spring sets this field, and every method calls it, so it must be injected before any use.
	 */
	@Autowired
	private CommandExecutor commandExecutor;

	@Override
	public Customer find(String fingerprint, Long id) {
		return commandExecutor.execute(new FindCustomerCommand(id), fingerprint);
	}

	@Override
	public Customer findByNumber(String fingerprint, Long number) {
		// Looks up by customer number, a Long separate from the id used by find.
		return commandExecutor.execute(new FindCustomerByNumberCommand(number), fingerprint);
	}
	
	@Override
	public Customer findByName(String fingerprint, String name) {
		// Returns a single Customer for a name, not a list.
		return commandExecutor.execute(new FindCustomerByNameCommand(name), fingerprint);
	}

	@Override
	public List<Customer> findAll(String fingerprint) {
		return commandExecutor.execute(new FindAllCustomersCommand(), fingerprint);
	}

	@Override
	public List<Customer> findAllActive(String fingerprint) {
		return commandExecutor.execute(new FindAllActiveCustomersCommand(), fingerprint);
	}

	@Override
	public Long save(String fingerprint, Customer customer) {
		// Returns the Long produced by the save command.
		return commandExecutor.executeInTransaction(new SaveCustomerCommand(customer), fingerprint);
	}

	@Override
	public Long delete(String fingerprint, Customer customer) {
		// The delete command's result is dropped, and the method always returns null.
		commandExecutor.executeInTransaction(new DeleteCustomerCommand(customer), fingerprint);
		return null;
	}

	@Override
	public List<CustomerData> findCustomerData(String fingerprint, Customer customer) {
		// Passes the whole Customer, not its id, to the data lookup and returns the resulting
		// list.
		return commandExecutor.execute(new FindCustomerDataByCustomerCommand(customer), fingerprint);
	}

}
