/*
 * Deletes a voucher by id. It throws ServiceException when no voucher has that id, and also when
 * the voucher may not be deleted.
 */
package se.calrelix.venus.core.service.command.voucher;

import se.calrelix.venus.core.dao.accounting.VoucherDao;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.exception.ServiceException;

public class DeleteVoucherCommand extends AbstractServiceCommand<Void> {

  private Long id;


  public DeleteVoucherCommand(final Long id) {
    this.id = id;
  }

  @Override
  public Void execute() {
    VoucherDao voucherDao = getDaoFactory().getVoucherDao();
    Voucher voucherToDelete = voucherDao.findByPrimaryKey(id);
    if (voucherToDelete == null) {
      throw new ServiceException("Verifikationen kan inte hittas", null);
    }
    if (isDeleteable(voucherToDelete)) {
      voucherDao.delete(voucherToDelete);
    } else {
      throw new ServiceException("Verifikationen kan inte raderas", null);
    }
    return null;
  }

  /**
   * A voucher is deletable only when its financial year is not closed and it is the last one in
   * its number series. For example, number 7 may be deleted only if the same series has no number
   * 8, so deleting never leaves a gap inside the series.
   */
  private boolean isDeleteable(Voucher voucher) {
    VoucherDao voucherDao = getDaoFactory().getVoucherDao();
    VoucherNumberSeries numberSeries = voucher.getVoucherNumberSeries();
    FinancialYear financialYear = numberSeries.getFinancialYear();
    if (financialYear.getStatus() == FinancialYear.Status.CLOSED) {
      return false;
    }
    // Looks up the next number in the same series. A null result means this voucher is the last
    // one.
    return (voucherDao.findByNumberSeriesIdAndNumber(numberSeries.getId(), voucher.getNumber()+1)) == null;
  }
}
