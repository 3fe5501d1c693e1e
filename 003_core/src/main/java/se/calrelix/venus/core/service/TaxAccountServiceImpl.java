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

/**
 * The fingerprint parameter is named licenceKey here. It is passed as the executor context just
 * like the fingerprint in the other services.
 */
@Service("taxAccountService")
public class TaxAccountServiceImpl implements TaxAccountService {

	@Autowired
	private CommandExecutor commandExecutor;

	@Override
	public TaxAccount findByName(String licenceKey, String taxAccountName) {
		return commandExecutor.execute(new FindTaxAccountByNameCommand(taxAccountName), licenceKey);
	}

	@Override
	public List<TaxAccount> findAll(String licenceKey) {
		return commandExecutor.execute(new FindAllTaxAccountsCommand(), licenceKey);
	}

	@Override
	public Long update(String licenceKey, TaxAccount taxAccount) {
		// Saves one account in a transaction and returns its database id.
		return commandExecutor.executeInTransaction(new SaveTaxAccountCommand(taxAccount), licenceKey);
	}

	@Override
	public void populateTaxAccounts(String licenceKey) {
		// Default setup writes several rows, so it runs in a transaction.
		commandExecutor.executeInTransaction(new SetupDefaultTaxAccountsCommand(), licenceKey);
	}

	@Override
	public Map<String,String> getAllTaxAccountsAsMap(String licenceKey) {
		return commandExecutor.execute(new GetAllTaxAccountsAsMapCommand(), licenceKey);
	}

	@Override
	public void saveAllAccountsFromMap(String licenceKey, Map<String, String> incomingValues) {
		// The old accounts are replaced by the map's content in a single transaction.
		commandExecutor.executeInTransaction(new ReplaceTaxAccountsWithMapContentCommand(incomingValues), licenceKey);
	}

	@Override
	public void saveAllAccountsFromList(String licenceKey, List<TaxAccount> incomingValues) {
		// Same replacement as saveAllAccountsFromMap, but built from TaxAccount objects instead of
		// name/value pairs.
		commandExecutor.executeInTransaction(new ReplaceTaxAccountsCommand(incomingValues), licenceKey);
	}

}
