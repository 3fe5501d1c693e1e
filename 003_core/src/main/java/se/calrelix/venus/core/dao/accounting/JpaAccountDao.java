/*
 * Runs JPA queries for accounts and totals the transaction records booked on them. A
 * single-account lookup passes the found entity through populateBalance, which sets its debit and
 * credit sums. Each sum over records counts only records whose voucher has a number series and is
 * not marked substituted. Debit and credit queries put '>' or '<' into a '#' placeholder to total
 * positive or negative amounts. Account spans are split by LowHigh or expanded by
 * AccountSequencer.
 */
package se.calrelix.venus.core.dao.accounting;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.Query;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPeriod;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.support.AccountSequencer;

public class JpaAccountDao extends JpaGenericDao<Account, Long> implements AccountDao {

	/**
	 * Template for getSum, which totals amounts per account id over a whole plan. The '#' must be
	 * replaced before use. Zero amounts drop out either way.
	 */
	private final String DEBIT_OR_CREDIT_SUM = "SELECT tr.account.id, SUM(tr.amount) " +
			"FROM TransactionRecord tr " +
			"WHERE tr.account.accountingPlan.id = :accountingPlanId " +
			"AND tr.voucher.voucherNumberSeries IS NOT NULL " +
			"AND (tr.voucher.isSubstituted IS NULL OR tr.voucher.isSubstituted = false) " +
			"AND tr.amount # 0 " +
			"GROUP BY tr.account.id";

	public JpaAccountDao(EntityManager entityManager) {
		super(Account.class, entityManager);
	}

	/**
	 * Returns the account with its sums filled in, or null both when no account has this number in
	 * the plan and when several do.
	 */
	public Account findByNumberAndAccountingPlanId(String number, Long accountingPlanId) {
		try {
			return populateBalance((Account) this.getManager().createNamedQuery("Account.findByNumberAndAccountingPlanId")
					.setParameter("number", number)
					.setParameter("id", accountingPlanId)
					.getSingleResult());
		} catch (NonUniqueResultException ex) {
			/*
			 * Thrown when the number matches more than one account.
			 */
			return null;
		} catch (NoResultException ex) {
			return null;
		}
	}

	@Override
	public Account findByNumberAndAccountingPlanIdAndBlockedStatus(String number, Long accountingPlanId,
			Boolean blockedStatus) {
		// Only NoResultException is caught, so several matches raise NonUniqueResultException to
		// the caller.
		try {
			return populateBalance((Account) this.getManager().createNamedQuery("Account.findByNumberAndAccountingPlanIdAndBlockedStatus")
					.setParameter("number", number)
					.setParameter("id", accountingPlanId)
					.setParameter("blocked", blockedStatus)
					.getSingleResult());
		} catch (NoResultException ex) {
			return null;
		}
	}

	@Override
	public List<Account> findByAccountingPlanId(Long accountingPlanId) {
		Query query = this.getManager().createNamedQuery("Account.findByAccountingPlanId");
		return new ArrayList<>(query.setParameter("id", accountingPlanId).getResultList());
	}

	/**
	 * Queries the account's records twice from one text. With '>' the positive total goes into the
	 * debit sum, and with '<' the negative total goes into the credit sum, so credits stay
	 * negative. A null account is returned without querying.
	 */
	private Account populateBalance(Account account) {
		if (account != null) {
			String queryStr = "SELECT SUM(tr.amount) FROM TransactionRecord tr " +
					"WHERE tr.account.id = :accountId " +
					"AND tr.amount # 0 " +
					"AND tr.voucher.voucherNumberSeries IS NOT NULL " +
					"AND (tr.voucher.isSubstituted IS NULL OR tr.voucher.isSubstituted = false) ";
			Query query = this.getManager().createQuery(queryStr.replace('#', '>'));
			List<Double> tempResult = query.setParameter("accountId", account.getId())
										.getResultList();
			// SUM over no rows yields one null element, so a sum is set only when records exist;
			// otherwise the account keeps its previous value.
			if (!tempResult.isEmpty() && tempResult.get(0) != null) {
				account.setDebitSum(tempResult.get(0));
			}
			
			query = this.getManager().createQuery(queryStr.replace('#', '<'));
			tempResult = query.setParameter("accountId", account.getId())
							.getResultList();
			if (!tempResult.isEmpty() && tempResult.get(0) != null) {
				account.setCreditSum(tempResult.get(0));
			}
		}
		return account;
	}

	public Map<Long, Double> getDebitResult(List<Account> accounts) {
		return this.getSum(accounts, '>');
	}
	
	public Map<Long, Double> getCreditResult(List<Account> accounts) {
		return this.getSum(accounts, '<');
	}
	
	/**
	 * Reads only the first account, for its plan id, and the query then covers every account of
	 * that plan. An empty list returns an empty map without querying. An account without matching
	 * records gets no key.
	 */
	@SuppressWarnings("unchecked")
	private Map<Long, Double> getSum(List<Account> accounts, Character token) {
		Map<Long, Double> result = new HashMap<>();
		if (accounts.isEmpty()) {
			return result;
		}
		Query query = this.getManager().createQuery((DEBIT_OR_CREDIT_SUM).replace('#', token));
		List<Object[]> tempResult = query.setParameter("accountingPlanId", accounts.get(0).getAccountingPlan().getId())
								.getResultList();
		for(Object[] row : tempResult) {
			// Each row is [account id, sum]; for example, [12, 500.0] maps 12 to 500.0.
			result.put((Long) row[0], (Double)row[1]);
		}
		return result;
	}

	@Override
	public List<Account> findByAccountingPlanIdAndBlockedStatus(Long accountingPlanId, Boolean blockedStatus) {
		Query query = this.getManager().createNamedQuery("Account.findByAccountingPlanIdAndBlockedStatus");
		return new ArrayList<>(query.setParameter("id", accountingPlanId)
							.setParameter("blocked", blockedStatus)
							.getResultList());
	}

	@Override
	public List<Account> findByFinancialYearId(Long financialYearId) {
		Query query = this.getManager().createNamedQuery("Account.findByFinancialYearId");
		return new ArrayList<>(query.setParameter("id", financialYearId)
							.getResultList());
	}
	
	@Override
	public List<Account> findByFinancialYearIdAndAccountInterval(Long financialYearId, String low, String high) {
		Query query = this.getManager().createNamedQuery("Account.findByAccountingPlanIdAndNumberInterval");
		// The named query filters by plan, so the year is loaded first to get its plan id. For an
		// unknown year id, find returns null and the chained call throws NullPointerException.
		return new ArrayList<>(query.setParameter("id", this.getManager().find(FinancialYear.class, financialYearId).getAccountingPlan().getId())
							.setParameter("low", low)
							.setParameter("high", high)
							.getResultList());
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Double> getPeriodBalancesByAccountSpan(String accountSpan, Long financialYearId) {
		// Each non-closing period is seeded with 0 under year*100+month, so month 7 of year Y
		// becomes Y*100+7. The TreeMap therefore returns months in date order, and months without
		// records still appear. A null or unknown year gives an empty list.
		Map<Integer, Double> result = new TreeMap<>();
		LowHigh accountGroup = new LowHigh(accountSpan);
		if (financialYearId != null) {
			FinancialYear financialYear = this.getManager().find(FinancialYear.class, financialYearId);
			if (financialYear != null) {
				for (AccountingPeriod period : financialYear.getAccountingPeriods()) {
					if (!period.isClosingPeriod()) {
						result.put(period.getYear() * 100 + period.getMonth(), 0D);
					}
				}
				
				Long accountingPlanId = financialYear.getAccountingPlan().getId();
				
				String queryStr = "SELECT SUM(tr.amount), YEAR(tr.voucher.voucherDate) * 100 + MONTH(tr.voucher.voucherDate) " +
						"FROM TransactionRecord tr " +
						"WHERE tr.account.accountingPlan.id = :accountingPlanId " +
						"AND tr.account.number BETWEEN :numberLow AND :numberHigh " +
						"AND tr.voucher.voucherNumberSeries IS NOT NULL " + 
						"AND (tr.voucher.isSubstituted IS NULL OR tr.voucher.isSubstituted = false) " + 
						"AND tr.voucher.annualAccountVoucher = false " + 
						"GROUP BY YEAR(tr.voucher.voucherDate) * 100 + MONTH(tr.voucher.voucherDate)";
				Query query = this.getManager().createQuery(queryStr);
					
				// The query groups by the same month key but filters by plan, not by the year's
				// dates, so a month outside this year's periods is added as an extra entry.
				List<Object[]> tempResult = query.setParameter("numberLow", accountGroup.low)
											.setParameter("numberHigh", accountGroup.high)
											.setParameter("accountingPlanId", accountingPlanId)
											.getResultList();
				for(Object[] row : tempResult) {
					// row[0] holds the sum and row[1] the key, and a seeded 0 is overwritten.
					result.put((Integer) row[1], (Double) row[0]);
				}
			}
		}
		return new ArrayList<>(result.values());
	}
	
	@Override
	public List<Account> findByLastYearsNumberAndAccountingPlanId(String number, Long accountingPlanId) {
		return this.getManager().createNamedQuery("Account.findByLastYearsNumberAndAccountingPlanId")
				.setParameter("number", number)
				.setParameter("id", accountingPlanId)
				.getResultList();
	}

	@Override
	public Double getAccountSpanBalanceBetweenDates(String accountSpan, Date startDate, Date endDate) {
		// Records match by account number alone, with no plan filter, so same-numbered accounts in
		// every plan count. BETWEEN includes both dates.
		List<String> accountNumbers = AccountSequencer.getAccountNumbers(accountSpan);
		String queryStr = "SELECT SUM(tr.amount) " +
						"FROM TransactionRecord tr " +
						"WHERE tr.account.number IN (:accountNumbers) " +
						"AND tr.voucher.voucherNumberSeries IS NOT NULL " + 
						"AND (tr.voucher.isSubstituted IS NULL OR tr.voucher.isSubstituted = false) " + 
						"AND (tr.voucher.voucherDate BETWEEN :startDate AND :endDate) " +
						"AND tr.voucher.annualAccountVoucher = false";
		Query query = this.getManager().createQuery(queryStr);
		query.setParameter("startDate", startDate);
		query.setParameter("endDate", endDate);
		List<Object> tempResult = query.setParameter("accountNumbers", accountNumbers).getResultList();		
		// SUM over no rows gives one null element, which is returned as 0.
		Double result = (Double) tempResult.get(0);		
		return result != null ? result : 0;
	}

	@Override
	public Double getAccountSpanOpeningBalance(String accountSpan, Long financialYearId) {
		Double result = 0d;
		LowHigh accountGroup = new LowHigh(accountSpan);
		// The year is loaded twice: once to check that it exists and once for its plan id. A null
		// or unknown id returns 0 without querying.
		if (financialYearId != null && this.getManager().find(FinancialYear.class, financialYearId) != null) {
			Long accountingPlanId = this.getManager().find(FinancialYear.class, financialYearId).getAccountingPlan().getId();
			
			String queryStr = "SELECT SUM(account.openingBalance) FROM Account account " +
					"WHERE account.accountingPlan.id = :accountingPlanId " +
					"AND account.number BETWEEN :numberLow AND :numberHigh ";
			
			Query query = this.getManager().createQuery(queryStr);		
			List<Object> tempResult = query.setParameter("numberLow", accountGroup.low)
										.setParameter("numberHigh", accountGroup.high)
										.setParameter("accountingPlanId", accountingPlanId)
										.getResultList();
			result = (Double) tempResult.get(0);		
		}
		return result != null ? result : 0;
	}
	
	/**
	 * Splits a span such as '3000 - 3999' at the hyphen into the trimmed bounds '3000' and '3999'.
	 * Text without a hyphen becomes both bounds untrimmed, and only the first two pieces count.
	 * The bounds compare as strings, so '31' lies between '3000' and '3999'.
	 */
	private class LowHigh {
		public final String low;
		public final String high;
		
		public LowHigh(String input) {
			String accountNumberLow = input;
			String accountNumberHigh = input;
			
			if (input.contains("-")) {
				accountNumberLow = input.split("-")[0].trim();
				accountNumberHigh = input.split("-")[1].trim();
			}
			low = accountNumberLow;
			high = accountNumberHigh;
		}
	}
}
