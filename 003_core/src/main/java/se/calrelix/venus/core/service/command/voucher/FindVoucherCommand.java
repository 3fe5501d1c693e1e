/*
 * Loads a voucher by id through the entity manager and returns null when none exists. A found
 * voucher's financial year, reached through its number series, receives this command's
 * fingerprint.
 */
package se.calrelix.venus.core.service.command.voucher;

import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindVoucherCommand extends AbstractServiceCommand<Voucher> {

  private final Long id;

  public FindVoucherCommand(final Long id) {
    this.id = id;
  }

  @Override
  public Voucher execute() {
    Voucher result = getManager().find(Voucher.class, id);
    if (result != null) {
      // This step expects a found voucher to have a number series with a financial year.
      result.getVoucherNumberSeries().getFinancialYear().setFingerprint(getFingerprint());
    }
    return result;
  }
}
