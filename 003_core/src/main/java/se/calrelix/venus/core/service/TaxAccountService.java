package se.calrelix.venus.core.service;

import java.util.List;
import java.util.Map;

import se.calrelix.venus.core.domain.TaxAccount;

/**
 * Interface for methods associated whit tax accounts. 
 */
public interface TaxAccountService {

	
	/**
	 * Returns the taxAccount for a given name
	 */
	TaxAccount findByName(String fingerprint, String taxAccountName) ;
	
	/**
	 * Returns a list of all TaxAccounts
	 */
	List<TaxAccount> findAll(String fingerprint) ;
	
	/**
	 * Creates a default list for the tax accounts to be used in CalrelixVenus.
	 */
	void populateTaxAccounts(String fingerprint) ;
	
	/**
	 * Stores a TaxAccount.
	 * 
	 * @return the DB id for the saved taxAccount 
	 */
	Long update(String fingerprint, TaxAccount taxAccount) ;
	
	/**
	 * Retrieves all TaxAccounts as a Map.
	 */
	Map<String,String> getAllTaxAccountsAsMap(String fingerprint);
	
	/**
	 * Saves the supplied map of TaxAccounts to the database (discarding all the old ones).
	 */
	void saveAllAccountsFromMap(String fingerprint, Map<String, String> incomingValues) ;

	/**
	 * Saves the supplied list of TaxAccounts to the database (discarding all the old ones).
	 */
	void saveAllAccountsFromList(String fingerprint, List<TaxAccount> incomingValues) ;

}
