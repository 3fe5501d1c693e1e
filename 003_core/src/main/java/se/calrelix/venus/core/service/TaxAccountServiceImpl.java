/*
 * Implements tax account storage by wrapping each request in a tax account command and passing it
 * with the caller's fingerprint to the injected CommandExecutor. Lookups, including the map view,
 * run through execute; saving, seeding the defaults and the two bulk replacements run through
 * executeInTransaction. The map and list replacements use separate commands, so the command layer
 * handles both input shapes and nothing is converted here.
 */
package se.calrelix.venus.core.service;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.TaxAccount;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.taxaccount.FindAllTaxAccountsCommand;
import se.calrelix.venus.core.service.command.taxaccount.FindTaxAccountByNameCommand;
import se.calrelix.venus.core.service.command.taxaccount.GetAllTaxAccountsAsMapCommand;
import se.calrelix.venus.core.service.command.taxaccount.ReplaceTaxAccountsCommand;
import se.calrelix.venus.core.service.command.taxaccount.ReplaceTaxAccountsWithMapContentCommand;
import se.calrelix.venus.core.service.command.taxaccount.SaveTaxAccountCommand;
import se.calrelix.venus.core.service.command.taxaccount.SetupDefaultTaxAccountsCommand;

@Service("taxAccountService")
public class TaxAccountServiceImpl implements TaxAccountService {

	@Autowired
	private CommandExecutor commandExecutor;

	@Override
	public TaxAccount findByName(String fingerprint, String taxAccountName) {
		return commandExecutor.execute(new FindTaxAccountByNameCommand(taxAccountName), fingerprint);
	}

	@Override
	public List<TaxAccount> findAll(String fingerprint) {
		return commandExecutor.execute(new FindAllTaxAccountsCommand(), fingerprint);
	}

	/**
	 * Named update but runs SaveTaxAccountCommand; this service has no separate create method.
	 */
	@Override
	public Long update(String fingerprint, TaxAccount taxAccount) {
		return commandExecutor.executeInTransaction(new SaveTaxAccountCommand(taxAccount), fingerprint);
	}

	@Override
	public void populateTaxAccounts(String fingerprint) {
		// Seeding the defaults is a single command in one transaction, with the fingerprint
		// choosing the context.
		commandExecutor.executeInTransaction(new SetupDefaultTaxAccountsCommand(), fingerprint);
	}

	@Override
	public Map<String,String> getAllTaxAccountsAsMap(String fingerprint) {
		return commandExecutor.execute(new GetAllTaxAccountsAsMapCommand(), fingerprint);
	}

	@Override
	public void saveAllAccountsFromMap(String fingerprint, Map<String, String> incomingValues) {
		// Each bulk replacement is handed over as one command in one transaction; the incoming map
		// or list is passed on without being copied or checked here.
		commandExecutor.executeInTransaction(new ReplaceTaxAccountsWithMapContentCommand(incomingValues), fingerprint);
	}

	@Override
	public void saveAllAccountsFromList(String fingerprint, List<TaxAccount> incomingValues) {
		commandExecutor.executeInTransaction(new ReplaceTaxAccountsCommand(incomingValues), fingerprint);
	}

}
