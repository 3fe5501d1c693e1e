/*
 * Loads one voucher number series by primary key through its DAO and returns the result unchanged,
 * null included.
 */
package se.calrelix.venus.core.service.command.financialyear;

import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindVoucherNumberSeriesByIdCommand extends AbstractServiceCommand<VoucherNumberSeries> {

    private final Long id;

    public FindVoucherNumberSeriesByIdCommand(Long id) {
        this.id = id;
    }
    
    @Override
    public VoucherNumberSeries execute() {
        return getDaoFactory().getVoucherNumberSeriesDao().findByPrimaryKey(id);
    }
}
