/*
 * Deletes one voucher number series by id: it first detaches the series from its financial year's
 * series list, then deletes it through the series DAO.
 */
package se.calrelix.venus.core.service.command.financialyear;

import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class DeleteVoucherNumberSeriesCommand extends AbstractServiceCommand<Void> {

    private final Long id;

    public DeleteVoucherNumberSeriesCommand(Long id) {
        this.id = id;
    }
    
    @Override
    public Void execute() {
        VoucherNumberSeries voucherNumberSeries = getDaoFactory().getVoucherNumberSeriesDao().findByPrimaryKey(id);
        // Done before the delete, so the owning year's in-memory list no longer holds the series
        // that is being removed.
        voucherNumberSeries.getFinancialYear().getVoucherNumberSeriesList().remove(voucherNumberSeries);
        getDaoFactory().getVoucherNumberSeriesDao().delete(voucherNumberSeries);
        
        return null;
    }
    
    @Override
    public Object getSynchronizationObject() {
        return null;
    }

}
