/*
 * Immutable pair of a year and what happened to it; SessionHandler.fireFinancialYearChange sends
 * it as the new value of the FINANCIAL_YEAR property, with null as the old value.
 */
package se.calrelix.venus.base.session;

import se.calrelix.venus.core.domain.FinancialYear;

/**
 * A financial year that was added or replaced.
 */
public class FinancialYearEvent {

	private final FinancialYear financialYear;
	private final FinancialYearOperation operation;

	public FinancialYearEvent(FinancialYear financialYear, FinancialYearOperation operation) {
		this.financialYear = financialYear;
		this.operation = operation;
	}

	public FinancialYear getFinancialYear() {
		return financialYear;
	}

	public FinancialYearOperation getOperation() {
		return operation;
	}
}
