/*
 * Counts the transaction records that the named query finds for one account number in one
 * financial year.
 */
package se.calrelix.venus.core.service.command.voucher;

import java.util.ArrayList;

import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class GetNumberOfTransactionsCommand extends AbstractServiceCommand<Integer> {

    private final String accountNumber;
    
    private final Long financialYearId; 

    public GetNumberOfTransactionsCommand(String accountNumber, Long financialYearId) {
        this.accountNumber = accountNumber;
        this.financialYearId = financialYearId;
    }

    @Override
    public Integer execute() {
        
        // The whole result list is loaded and copied only to take its size, so an empty result
        // gives 0.
        return (new ArrayList<>(getManager().createNamedQuery("TransactionRecord.findByAccountNumberAndFinancialYearId").
                setParameter("number", accountNumber).setParameter("id", financialYearId).getResultList())).size();
    }
    
}
