package se.calrelix.venus.base.session;

/**
 * What happened to a financial year.
 */
public enum FinancialYearOperation {
	ADD, REPLACE
}
