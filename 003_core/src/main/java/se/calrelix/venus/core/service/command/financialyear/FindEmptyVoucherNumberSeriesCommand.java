/*
 * Asks the series DAO for the voucher number series of one financial year that it reports as
 * empty. The year id is fixed at construction and passed on unchanged.
 */
package se.calrelix.venus.core.service.command.financialyear;

import java.util.List;

import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindEmptyVoucherNumberSeriesCommand extends AbstractServiceCommand<List<VoucherNumberSeries>> {

    private final Long financialYearId;

    public FindEmptyVoucherNumberSeriesCommand(Long financialYearId) {
        this.financialYearId = financialYearId;
    }
    
    @Override
    public List<VoucherNumberSeries> execute() {
        return getDaoFactory().getVoucherNumberSeriesDao().getEmptyVoucherNumberSeries(financialYearId);
        
    }
}
