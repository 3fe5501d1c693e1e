/*
 * Fetches the transaction records of one account through a named query that is bound to the
 * Account entity itself rather than to its id.
 */
package se.calrelix.venus.core.dao.accounting;

import java.util.List;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.TransactionRecord;

public class JpaTransactionRecordDao extends JpaGenericDao<TransactionRecord, Long> implements TransactionRecordDao {

	public JpaTransactionRecordDao(EntityManager entityManager) {
		super(TransactionRecord.class, entityManager);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<TransactionRecord> findByAccount(Account account) {
		// JPA compares an entity parameter by identity, so the account needs an id.
		return this.getManager().createNamedQuery("TransactionRecord.findByAccount")
							.setParameter("account", account)
							.getResultList();
	}
	
}
