/*
 * Asks the voucher DAO for the vouchers linked to the given invoice. The DAO's list is returned
 * without copying and without setting any fingerprint.
 */
package se.calrelix.venus.core.service.command.voucher;

import java.util.List;

import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindVouchersByInvoiceCommand extends AbstractServiceCommand<List<Voucher>> {

  private final Invoice invoice;

  public FindVouchersByInvoiceCommand(final Invoice invoice) {
    this.invoice = invoice;
  }

  @Override
  public List<Voucher> execute() {
    return getDaoFactory().getVoucherDao().findByInvoice(invoice);
  }

}
