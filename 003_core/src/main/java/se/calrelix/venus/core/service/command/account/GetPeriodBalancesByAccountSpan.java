/*
 * Returns the balance figures per accounting period for one account span in a financial year, as
 * computed by the account DAO.
 */
package se.calrelix.venus.core.service.command.account;

import java.util.List;

import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class GetPeriodBalancesByAccountSpan extends AbstractServiceCommand<List<Double>> {

    private final String accountSpan;
    private final Long financialYearId;
    
    public GetPeriodBalancesByAccountSpan(String accountSpan, Long financialYearId) {
	this.accountSpan = accountSpan;
	this.financialYearId = financialYearId;
    }

    @Override
    public List<Double> execute() {
	return getDaoFactory().getAccountDao().getPeriodBalancesByAccountSpan(accountSpan, financialYearId);
    }

}
