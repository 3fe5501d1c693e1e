/*
 * Declares the account queries, balance lookups and account changes offered to callers, each
 * taking a fingerprint string as its first argument to name the data context of the call. Accounts
 * are addressed by accounting plan, by financial year, or by number and plan. Balances come back
 * as a single value, a per-period list, or a map keyed by string.
 */
package se.calrelix.venus.core.service;

import java.util.Date;
import java.util.List;
import java.util.Map;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;

public interface AccountService {
    
    List<Account> findAccountsByAccountingPlanId(String fingerprint, Long accountingPlanId);

    List<Account> findAccountsByAccountingPlanIdAndBlockedStatus(String fingerprint, Long accountingPlanId, Boolean blocked);

    List<Account> findAccountsByFinancialYearId(String fingerprint, Long financialYearId);

    List<Account> findAccountsByFinancialYearIdAndAccountNumberInterval(String fingerprint, Long financialYearId, String startNumber, String endNumber);

    List<Account> getRegistrationGuideAccountsByAccountingPlan(String fingerprint, AccountingPlan accountingPlan);

    /**
     * The ownAccount flag is part of the lookup contract; the interface itself does not say how it
     * narrows the search.
     */
    Account findByNumberAndAccountingPlan(String fingerprint, String number, AccountingPlan accountingPlan, boolean ownAccount);

    Boolean isEuBasCompatible(String fingerprint, Long accountingPlanId);
    
    Boolean isRemovable(String fingerprint, Account account);

    /**
     * Takes a list of account number spans and a period number within the given financial year;
     * the keys of the returned map are strings chosen by the implementation.
     */
    Map<String, Double> getBalancesUpToPeriod(String fingerprint, List<String> accountNoSpans, Long financialYearId, int period);

    List<Double> getBalancesByPeriod(String fingerprint, String accountNumberInterval, Long financialYearId);

    Double getBalanceBetweenDates(String fingerprint, String accountNumberSpan, Date startDate, Date stopDate);

    Long saveAccount(String fingerprint, Account account);
    
    void deleteAccount(String fingerprint, Account account);

    /**
     * Only the id of the target year is passed, so the implementation has to find the previous
     * year on its own.
     */
    void transferBalancesFromPreviousFinancialYear(String fingerprint, Long financialYearId);
}
