/*
 * Overwrites a stored financial year with an incoming one that has the same start and stop dates.
 * The stored year keeps its identity and id but takes the incoming accounting plan, voucher number
 * series and status.
 */
package se.calrelix.venus.core.service.command.financialyear;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class ReplaceFinancialYearCommand extends AbstractServiceCommand<Long> {

    private final FinancialYear financialYear;

    public ReplaceFinancialYearCommand(FinancialYear financialYear) {
        this.financialYear = financialYear;
    }

    @Override
    public Long execute() {
        // A year with exactly these dates must already exist, because the result is used without a
        // null check.
        FinancialYear existingYear = getDaoFactory()
                .getFinancialYearDao()
                .findByDates(financialYear
                .getStartDate(), financialYear.getStopDate());
        // The old plan is deleted before the incoming plan is linked to the stored year in both
        // directions.
        getDaoFactory().getAccountingPlanDao().delete(existingYear.getAccountingPlan());
        financialYear.getAccountingPlan().setFinancialYear(existingYear);
        existingYear.setAccountingPlan(financialYear.getAccountingPlan());
        // Each old series is deleted and unlinked. The incoming series are then pointed at the
        // stored year before its list is replaced.
        for (VoucherNumberSeries series : existingYear.getVoucherNumberSeriesList()){
            getDaoFactory().getVoucherNumberSeriesDao().delete(series);
            series.setFinancialYear(null);
        }
        for (VoucherNumberSeries series : financialYear.getVoucherNumberSeriesList()){
            series.setFinancialYear(existingYear);
        }
        existingYear.setVoucherNumberSeriesList(financialYear.getVoucherNumberSeriesList());
        existingYear.setStatus(financialYear.getStatus());
        // Preliminary tax and other fields of the incoming year are not carried over; only plan,
        // series and status are.
        getDaoFactory().getFinancialYearDao().save(existingYear);
        return existingYear.getId();
    }
}
