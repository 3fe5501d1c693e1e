/*
 * Answers whether a financial year is CLOSED while the year directly after it, in the order
 * findAll returns, is not CLOSED.
 */
package se.calrelix.venus.core.service.command.financialyear;

import java.util.List;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class IsClosedAndNextIsNotClosedCommand extends AbstractServiceCommand<Boolean> {

    private final Long financialYearId;

    public IsClosedAndNextIsNotClosedCommand(Long financialYearId) {
        this.financialYearId = financialYearId;
    }

    @Override
    public Boolean execute() {
        FinancialYear financialYear = getDaoFactory().getFinancialYearDao().findByPrimaryKey(financialYearId);

        // The year must exist. A year that is not CLOSED answers false at once.
        if (!financialYear.getStatus().equals(FinancialYear.Status.CLOSED)){
            return Boolean.FALSE;
        }

        List<FinancialYear> allYears = getDaoFactory().getFinancialYearDao().findAll();

        if (allYears.size() < 2) {
            return Boolean.FALSE;
        }

        // Stops one short of the end, because the last year has no successor. Example: with
        // statuses [CLOSED, OPEN] and the first year as target, the answer is true at i = 0; a
        // target at the end of the list gives false.
        for (int i = 0; i < allYears.size() - 1; i++) {
            if (allYears.get(i).getId().equals(financialYear.getId())
                    && !allYears.get(i + 1).getStatus().equals(FinancialYear.Status.CLOSED)){
                return Boolean.TRUE;
            }
        }

        return Boolean.FALSE;
    }
}
