/*
 * Copies the closing balances of balance accounts from the preceding financial year into the
 * opening balances of the matching accounts in the given year's plan. The preceding year is the
 * entry before it in findAll order. Source balances come from Utilities.populateBalances, and each
 * source number is mapped to a destination number, creating the destination account when it is
 * missing.
 */
package se.calrelix.venus.core.service.command.account;

import java.util.List;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.exception.ServiceException;

public class TransferBalancesFromPreviousFinancialYearCommand extends AbstractServiceCommand<Void> {

    private final Long destinationFinancialYearId;
    
    public TransferBalancesFromPreviousFinancialYearCommand(Long financialYearId) {
	this.destinationFinancialYearId = financialYearId;
    }

    @Override
    public Void execute() {
	List<FinancialYear> years = getDaoFactory().getFinancialYearDao().findAll();
        
        FinancialYear yearToSet = null;
        FinancialYear yearToRead = null;
        // Starting at 1 means the first year in the list never matches. It has no predecessor, so
        // it leads to the exception below.
        for (int i=1; i < years.size();i++) {
            if (years.get(i).getId().equals(this.destinationFinancialYearId)) {
                yearToSet = years.get(i);
                yearToRead = years.get(i - 1);
                break;
            }
        }

        if (yearToSet == null) throw new ServiceException("Det finns inget år att hämta utgående balanser från", null);
        
        AccountingPlan destinationAccountingPlan = yearToSet.getAccountingPlan();
        
        // Source accounts are enriched by populateBalances before their accumulated balance is
        // read.
        for (Account sourceAccount : (new Utilities(getDaoFactory())).populateBalances(getDaoFactory().getAccountDao().findByFinancialYearId(yearToRead.getId()))) {
            if (sourceAccount.isBalanceAccount()) {
                String accountNumber = this.getAccountNumberForNextYear(sourceAccount, destinationAccountingPlan);                                
                // Both flags are true, so a blocked destination is still used and a missing one is
                // created with an empty name before the lookup is repeated.
                Account destinationAccount = (new Utilities(getDaoFactory())).findByNumberAndAccountingPlanAndBlockedStatus(accountNumber, destinationAccountingPlan, true, true);
                if (destinationAccount.isBalanceAccount()) {
                    // Only the entity's field is set here; no DAO update call follows.
                    destinationAccount.setOpeningBalance(sourceAccount.getAccumulatedBalance());
                }else {
                    throw new ServiceException("Källkonto är av fel typ (ej balanskonto)", null);
                }
            }
        }
        return null;
    }
    
    private String getAccountNumberForNextYear(Account sourceAccount, AccountingPlan plan) {
        try {
            // Looks in the destination plan for an account whose last-year number equals the
            // source number. For example, a source 1930 maps to the destination account with
            // numberLastYear 1930.
            List<Account> potentialDestinationAccounts = this.getDaoFactory().getAccountDao().findByLastYearsNumberAndAccountingPlanId(sourceAccount.getNumber(), plan.getId());
            for (Account account : potentialDestinationAccounts) {
                if (account.getNumberLastYear().equals(sourceAccount.getNumber())) {
                    return account.getNumber();
                }
            }
        }catch(Exception ex) {
            //Ignore                
        }  
        
        // If nothing matches, or the lookup throws, the source number is reused unchanged.
        return sourceAccount.getNumber();        
    }
}
