package se.calrelix.venus.base.model.pluggable;

import se.calrelix.venus.core.domain.FinancialYear;

/**
 * Registered in the Lookup; the organisation explorer adds its actions to every financial year of
 * the open organisation.
 */
public abstract class FinancialYearActionsFactory extends PluggableActionsFactory<FinancialYear> {
}
