/*
 * Finds, saves and deletes business events, with every call scoped by a fingerprint string.
 */
package se.calrelix.venus.core.service.ledger;

import java.util.List;

import se.calrelix.venus.core.domain.ledger.BusinessEvent;

public interface LedgerService {

	BusinessEvent findById(String fingerprint, Long id);

	List<BusinessEvent> findAll(String fingerprint);

	Long save(String fingerprint, BusinessEvent event);

	void delete(String fingerprint, BusinessEvent event);
	

}
