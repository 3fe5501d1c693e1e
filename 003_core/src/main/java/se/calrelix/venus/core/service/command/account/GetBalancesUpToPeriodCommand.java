/*
 * Computes, for each account span, the balance from the year's opening balance up to the end of a
 * chosen accounting period, and returns a map keyed by span. Each span triggers its own year
 * lookup and two DAO balance queries.
 */
package se.calrelix.venus.core.service.command.account;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.calrelix.venus.core.domain.AccountingPeriod;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.exception.ServiceException;

public class GetBalancesUpToPeriodCommand extends AbstractServiceCommand<Map<String, Double>> {

    private final List<String> accountSpans;
    private final Long financialYearId;
    private final int selectedPeriod;
    
    public GetBalancesUpToPeriodCommand(List<String> accountSpans, Long financialYearId, int selectedPeriod) {
	this.accountSpans = accountSpans;
	this.financialYearId = financialYearId;
	this.selectedPeriod = selectedPeriod;
    }

    @Override
    public Map<String, Double> execute() {
	// A HashMap holds one entry per distinct span, so a duplicate span simply overwrites its entry
	// with the same value.
	Map<String, Double> result = new HashMap<>();
        for (String s : accountSpans) {
            result.put(s, this.getBalanceUpToPeriod(s, this.financialYearId, this.selectedPeriod));
        }
	return result;
    }
    
    private Double getBalanceUpToPeriod(String accounts, Long financialYearId, int periodIndex) {
        FinancialYear financialYear = this.getDaoFactory().getFinancialYearDao().findByPrimaryKey(financialYearId);
        // An unknown year gives 0 for that span instead of failing.
        if (financialYear == null) {
            return 0d;
        }
        int nbrOfPeriods = financialYear.getAccountingPeriods().size();
        // periodIndex is 1-based and capped at the period count. With 12 periods, index 5 reads
        // get(4), index 20 reads get(11), and 0 reads the first period.
        AccountingPeriod period = financialYear.getAccountingPeriods().get(Math.min(periodIndex, nbrOfPeriods) == 0 ? 0 : Math.min(periodIndex, nbrOfPeriods) - 1);
        return this.getBalanceUpToDate(accounts, financialYear, period.getEnd());
    }    

    private Double getBalanceUpToDate(String accounts, FinancialYear financialYear, Date date) {
        if (this.financialYearId == null) {
            throw new ServiceException("Räkenskapsår saknas", null);
        }
        Double openingBalance = this.getDaoFactory().getAccountDao().getAccountSpanOpeningBalance(accounts, this.financialYearId);
        // The result is the opening balance plus the movements from the year's start date to the
        // period's end date.
        return openingBalance + this.getDaoFactory().getAccountDao().getAccountSpanBalanceBetweenDates(accounts, financialYear.getStartDate(), date);
    }
}
