/*
 * Declares a tax account lookup by name, a query for all tax accounts and removal of every tax
 * account.
 */
package se.calrelix.venus.core.dao.accounting;

import java.util.List;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.TaxAccount;

public interface TaxAccountDao extends GenericDao<TaxAccount, Long> {

	public TaxAccount findByName(String accountName);
	
	public List<TaxAccount> findAll();	
	
	public void removeAll();	
}
