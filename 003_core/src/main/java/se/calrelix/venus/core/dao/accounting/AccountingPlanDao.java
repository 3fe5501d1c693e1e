/*
 * Adds no methods to the generic DAO for AccountingPlan entities with Long ids.
 */
package se.calrelix.venus.core.dao.accounting;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.AccountingPlan;

public interface AccountingPlanDao extends GenericDao<AccountingPlan, Long> {

}
