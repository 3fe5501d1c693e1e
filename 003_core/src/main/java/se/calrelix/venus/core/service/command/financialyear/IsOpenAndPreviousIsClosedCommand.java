/*
 * Answers whether a financial year has any status other than CLOSED while the year directly before
 * it, in the order findAll returns, is CLOSED.
 */
package se.calrelix.venus.core.service.command.financialyear;

import java.util.List;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class IsOpenAndPreviousIsClosedCommand extends AbstractServiceCommand<Boolean> {

    private final Long financialYearId;

    public IsOpenAndPreviousIsClosedCommand(Long financialYearId) {
        this.financialYearId = financialYearId;
    }

    @Override
    public Boolean execute() {
        FinancialYear financialYear = getDaoFactory().getFinancialYearDao().findByPrimaryKey(financialYearId);

        if (financialYear.getStatus().equals(FinancialYear.Status.CLOSED)){
            return Boolean.FALSE;
        }

        List<FinancialYear> allYears = getDaoFactory().getFinancialYearDao().findAll();

        // A single year has no predecessor, so fewer than two years answer false.
        if (allYears.size() < 2) {
            return Boolean.FALSE;
        }

        // Starts at 1 because the first year has no predecessor. Example: with statuses [CLOSED,
        // OPEN] and the second year as target, the answer is true at i = 1.
        for (int i = 1; i < allYears.size(); i++) {
            if (allYears.get(i).getId().equals(financialYear.getId())
                    && allYears.get(i - 1).getStatus().equals(FinancialYear.Status.CLOSED)){
                return Boolean.TRUE;
            }
        }

        return Boolean.FALSE;
    }
}
