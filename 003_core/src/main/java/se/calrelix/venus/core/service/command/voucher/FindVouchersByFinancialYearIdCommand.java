/*
 * Returns one financial year's vouchers from the voucher DAO, copied into a new list. When any are
 * found, the fingerprint is set on a financial year.
 */
package se.calrelix.venus.core.service.command.voucher;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindVouchersByFinancialYearIdCommand extends AbstractServiceCommand<List<Voucher>> {

  private final Long financialYearId;

  public FindVouchersByFinancialYearIdCommand(final Long financialYearId) {
    this.financialYearId = financialYearId;
  }

  @Override
  public List<Voucher> execute() {
    List<Voucher> vouchers = new ArrayList<>(getDaoFactory().getVoucherDao().findByFinancialYearId(financialYearId));
    // The check guards an empty result. Only the financial year reached through the first
    // voucher's number series receives the fingerprint.
    if (!vouchers.isEmpty()) {
      vouchers.get(0).getVoucherNumberSeries().getFinancialYear().setFingerprint(getFingerprint());
    }
    return vouchers;
  }

}
