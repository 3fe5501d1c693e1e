/*
 * Persists a voucher number series, inserting it when its id is null and updating it otherwise,
 * then returns its id.
 */
package se.calrelix.venus.core.service.command.financialyear;

import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class SaveVoucherNumberSeriesCommand extends AbstractServiceCommand<Long> {

    private final VoucherNumberSeries voucherNumberSeries;

    public SaveVoucherNumberSeriesCommand(VoucherNumberSeries voucherNumberSeries) {
        this.voucherNumberSeries = voucherNumberSeries;
    }

    @Override
    public Long execute() {
        if (voucherNumberSeries.getId() == null) {
            getDaoFactory().getVoucherNumberSeriesDao().save(voucherNumberSeries);
        } else {
            getDaoFactory().getVoucherNumberSeriesDao().update(voucherNumberSeries);
        }
        // Read after the DAO call, so a new series returns the id that its save left on it.
        return voucherNumberSeries.getId();
    }
}
