/*
 * Helper shared by the account commands for finding or creating an account by number and for
 * filling in balances. populateBalances sets debit and credit sums from two DAO queries. When the
 * previous financial year is not closed, it also sets a temporary opening balance from that year's
 * matching balance accounts, recursing once for each preceding year that is still open. Financial
 * years are ordered as findAll returns them.
 */
package se.calrelix.venus.core.service.command.account;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import se.calrelix.venus.core.dao.DaoFactory;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.domain.FinancialYear;

public class Utilities {
    
    private final DaoFactory daoFactory;
    
    Utilities(DaoFactory daoFactory) {
	this.daoFactory = daoFactory;
    }

    Account findByNumberAndAccountingPlanAndBlockedStatus(String number, AccountingPlan plan, boolean includeBlocked, boolean forceCreate) {	
	// When includeBlocked is false, the blocked-status query is called with false, so only
	// unblocked accounts match.
	Account result = includeBlocked 
		? this.daoFactory.getAccountDao().findByNumberAndAccountingPlanId(number, plan.getId()) 
		: this.daoFactory.getAccountDao().findByNumberAndAccountingPlanIdAndBlockedStatus(number, plan.getId(), includeBlocked);
	if (result == null && forceCreate) {
	    result = new Account(number, "");
	    result.setAccountingPlan(plan);
	    // After saving, the account is read back by number and plan, so the returned instance
	    // comes from the DAO.
	    this.daoFactory.getAccountDao().save(result);
	    result = this.daoFactory.getAccountDao().findByNumberAndAccountingPlanId(number, plan.getId());
	}
	return result;
    }
    
    List<Account> populateBalances(List<Account> accounts) {
        // Balances are computed only for a non-empty list whose first account belongs to a saved
        // plan. That first account's plan and year stand for the whole list.
        if (accounts.size() > 0 && accounts.get(0).getAccountingPlan() != null && accounts.get(0).getAccountingPlan().getId() != null) {
	    Map<Long, Double> debitResult = this.daoFactory.getAccountDao().getDebitResult(accounts);
	    Map<Long, Double> creditResult = this.daoFactory.getAccountDao().getCreditResult(accounts);
            for (Account account : accounts) {
                // An account missing from a sum map gets a null sum.
                account.setDebitSum(debitResult.get(account.getId()));
                account.setCreditSum(creditResult.get(account.getId()));
	    }
            FinancialYear financialYear = accounts.get(0).getAccountingPlan().getFinancialYear();
            
            // No carry-over is needed when this is the first year or the year before it is closed.
            // Otherwise the previous year's balance accounts supply a temporary opening balance.
            if (this.isFirstFinancialYear(financialYear.getId()) || getPreviousFinancialYear(financialYear).getStatus().equals(FinancialYear.Status.CLOSED)) {
	        return accounts;
	    }
            //Retrieve balance accounts from previous financial year
            List<Account> previousAccounts = this.getBalanceAccountsFromPreviousFinancialYear(accounts);
            //Populate balances of previous accounts
            this.populateBalances(previousAccounts);
            //Set temporary opening balance for all accounts
            for (Account previousAccount : previousAccounts) {
                for (Account account : accounts) {
                    // Matches on last year's number when it is set, else on the same number. For
                    // example, account 1931 with numberLastYear 1930 takes the balance of last
                    // year's 1930.
                    if (((account.getNumberLastYear() != null) && account.getNumberLastYear().equals(previousAccount.getNumber())) || ((account.getNumberLastYear() == null) && (account.getNumber().equals(previousAccount.getNumber())))) {
                        account.setTemporaryOpeningBalance(previousAccount.getAccumulatedBalance());
                        break;
                    }
                }
            }
        }
        return accounts;
    }
    
    private boolean isFirstFinancialYear(Long id) {
        try {
            // Any failure, such as an empty year list, counts as not the first year.
            return this.daoFactory.getFinancialYearDao().findAll().get(0).getId().equals(id);
        } catch(Exception ex) {}
        return false;
    }
    
    private FinancialYear getPreviousFinancialYear(FinancialYear financialYear) {
        FinancialYear result = null;
        List<FinancialYear> years = daoFactory.getFinancialYearDao().findAll();
        // Starting at 1 means the first year in the list yields null.
        for (int i=1; i < years.size(); i++) {
            if (years.get(i).getId().equals(financialYear.getId())) {
                result = years.get(i - 1);
                break;
            }
        }
        return result;
    }
    
    private List<Account> getBalanceAccountsFromPreviousFinancialYear(List<Account> accounts) {
	List<Account> result = new ArrayList<>();
        FinancialYear previousYear = this.getPreviousFinancialYear(accounts.get(0).getAccountingPlan().getFinancialYear());
        if (previousYear == null) {
            return result;
        }
        List<Account> previousYearsAccounts = daoFactory.getAccountDao().findByAccountingPlanId(previousYear.getAccountingPlan().getId());        
        for (Account currentAccount : accounts) {
            if (currentAccount.isBalanceAccount()) {
                // Uses the same number-matching rule as populateBalances, applied only to balance
                // accounts.
                String accountNumber = currentAccount.getNumberLastYear() != null ? currentAccount.getNumberLastYear() : currentAccount.getNumber();
                for (Account previousAccount : previousYearsAccounts) {
                    if (previousAccount.getNumber().equals(accountNumber)) {
                        result.add(previousAccount);
                        break;
                    }
                }
            }
        }
	return result;
    }
}
