/*
 * Returns the vouchers held by the number series with the given label in one financial year. They
 * are copied into a new list and passed with the fingerprint to Utilities.storeFingerprint.
 */
package se.calrelix.venus.core.service.command.voucher;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindVouchersByFinancialYearAndNumberSeriesLabelCommand extends AbstractServiceCommand<List<Voucher>> {

  private final Long financialYearId;
  private final String seriesLabel;

  public FindVouchersByFinancialYearAndNumberSeriesLabelCommand(final Long financialYearId, final String seriesLabel) {
    this.financialYearId = financialYearId;
    this.seriesLabel = seriesLabel;
  }

  @Override
  public List<Voucher> execute() {
    // The financial year must exist and must have a series with the label, because both results
    // are dereferenced at once.
    FinancialYear fy = getManager().find(FinancialYear.class, financialYearId);
    // Copying gives the caller a separate list from the series' own voucher collection.
    ArrayList<Voucher> result = new ArrayList<>(fy.getVoucherNumberSeries(seriesLabel).getVouchers());
    Utilities.storeFingerprint(result, getFingerprint());
    return result;
  }

}
