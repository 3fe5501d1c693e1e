/*
 * Declares the lookups and balance queries for Account entities on top of the generic DAO keyed by
 * Long ids. Accounts are narrowed by accounting plan, financial year, number, number interval or
 * blocked flag, and the balance methods total amounts per account, per month or over an account
 * span.
 */
package se.calrelix.venus.core.dao.accounting;

import java.util.Date;
import java.util.List;
import java.util.Map;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.Account;

public interface AccountDao extends GenericDao<Account, Long> {

	public List<Account> findByAccountingPlanId(Long accountingPlanId);
	
	public List<Account> findByAccountingPlanIdAndBlockedStatus(Long accountingPlanId, Boolean blockedStatus);

	public List<Account> findByLastYearsNumberAndAccountingPlanId(String number, Long accountingPlanId);	
	
	public Account findByNumberAndAccountingPlanId(String number, Long accountingPlanId);
	
	public Account findByNumberAndAccountingPlanIdAndBlockedStatus(String number, Long accountingPlanId, Boolean blockedStatus);	
	
	public List<Account> findByFinancialYearId(Long financialYearId);
	
	public List<Account> findByFinancialYearIdAndAccountInterval(Long financialYearId, String low, String high);

	/**
	 * The map is keyed by account id. The JPA implementation totals every account in the plan of
	 * the first listed account.
	 */
	public Map<Long, Double> getDebitResult(List<Account> accounts);

	public Map<Long, Double> getCreditResult(List<Account> accounts);	

	/**
	 * The span is either one account number or two numbers joined by a hyphen.
	 */
	public List<Double> getPeriodBalancesByAccountSpan(String accountSpan, Long financialYearId);
	
	public Double getAccountSpanBalanceBetweenDates(String accountSpan, Date startDate, Date endDate);
	
	public Double getAccountSpanOpeningBalance(String accountSpan, Long financialYearId);

}
