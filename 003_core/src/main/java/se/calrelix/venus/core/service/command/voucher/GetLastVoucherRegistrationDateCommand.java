/*
 * Finds the date that follows on in a number series: the date of the voucher last in the series'
 * list, or the financial year's start date when the series has no vouchers.
 */
package se.calrelix.venus.core.service.command.voucher;

import java.util.Date;

import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class GetLastVoucherRegistrationDateCommand extends AbstractServiceCommand<Date> {

    private final Long voucherNumberSeriesId;

    public GetLastVoucherRegistrationDateCommand(Long voucherNumberSeriesId) {
        this.voucherNumberSeriesId = voucherNumberSeriesId;
    }

    @Override
    public Date execute() {
            
        VoucherNumberSeries series = getManager().find(VoucherNumberSeries.class, voucherNumberSeriesId);
        // An id that matches no series gives the current date and time rather than an error.
        if (series == null) {
            return new Date(); // Today
        }
        Date resultDate;
        if (series.getVouchers().size() > 0) {
            resultDate = series.getVouchers().get(series.getVouchers().size() - 1).getDate();
        } else {
            resultDate = series.getFinancialYear().getStartDate();
        }
        return resultDate;
    }
}
