/*
 * Returns the voucher number series list of a financial year loaded by id, or an empty list when
 * no year has that id.
 */
package se.calrelix.venus.core.service.command.financialyear;

import java.util.Collections;
import java.util.List;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindVoucherNumberSeriesCommand extends AbstractServiceCommand<List<VoucherNumberSeries>> {

    private final Long financialYearId;

    public FindVoucherNumberSeriesCommand(Long financialYearId) {
        this.financialYearId = financialYearId;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public List<VoucherNumberSeries> execute() {
        FinancialYear financialYear = getDaoFactory().getFinancialYearDao().findByPrimaryKey(financialYearId);
        
        // Collections.EMPTY_LIST is raw and immutable, which is why the unchecked warning is
        // suppressed; callers cannot add to the list returned for a missing year.
        return financialYear != null ? financialYear.getVoucherNumberSeriesList() : Collections.EMPTY_LIST;
    }
}
