/*
 * Each method builds a command object from its arguments and runs it through the injected
 * CommandExecutor, together with the fingerprint. Lookups by id and the full listing use execute.
 * Save and delete both go through executeInTransaction. Save returns the Long its command yields,
 * and delete discards the command's result. The service keeps no state of its own beyond the
 * executor.
 */
package se.calrelix.venus.core.service.ledger;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.ledger.BusinessEvent;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.ledger.DeleteBusinessEventCommand;
import se.calrelix.venus.core.service.command.ledger.FindAllBusinessEventsCommand;
import se.calrelix.venus.core.service.command.ledger.FindBusinessEventByIdCommand;
import se.calrelix.venus.core.service.command.ledger.SaveBusinessEventCommand;

@Service("ledgerService")
public class LedgerServiceImpl implements LedgerService {

	@Autowired
	private CommandExecutor commandExecutor;

    	@Override
    	public BusinessEvent findById(String fingerprint, Long id) {
        	return commandExecutor.execute(new FindBusinessEventByIdCommand(id), fingerprint);
    	}
    
	@Override
	public List<BusinessEvent> findAll(String fingerprint) {
		return commandExecutor.execute(new FindAllBusinessEventsCommand(), fingerprint);
	}

	@Override
	public Long save(String fingerprint, BusinessEvent businessEvent) {
		return commandExecutor.executeInTransaction(new SaveBusinessEventCommand(businessEvent), fingerprint);
	}


	@Override
	public void delete(final String fingerprint, final BusinessEvent businessEvent) {
		commandExecutor.executeInTransaction(new DeleteBusinessEventCommand(businessEvent), fingerprint);
	}

}
