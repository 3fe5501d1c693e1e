/*
 * Declares three report builders that each return their report as a String, taking an
 * organisation, a financial year and a start and stop date. Unlike the other services, no
 * fingerprint is passed, so the implementation derives its context from these arguments.
 */
package se.calrelix.venus.core.service;

import java.util.Date;
import java.util.List;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.meta.Organisation;

public interface DocumentService {

    String getGeneralLedger(Organisation organisation, FinancialYear financialYear, Date startDate, Date stopDate, List<Account> accounts, boolean includePeriodBalance, String seriesLabels);

    String getIncomeStatement(Organisation organisation, FinancialYear financialYear, Date startDate, Date stopDate, Boolean flipSign);

    String getBalanceSheetReport(Organisation organisation, FinancialYear financialYear, Date startDate, Date stopDate);
}
