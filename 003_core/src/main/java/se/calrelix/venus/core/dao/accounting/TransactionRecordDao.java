/*
 * Declares one lookup beyond the generic DAO: the transaction records that belong to a given
 * account entity.
 */
package se.calrelix.venus.core.dao.accounting;

import java.util.List;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.TransactionRecord;

public interface TransactionRecordDao extends GenericDao<TransactionRecord, Long> {
	
	public List<TransactionRecord> findByAccount(Account account);
}
