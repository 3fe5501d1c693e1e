/*
 * Returns every voucher from the voucher DAO, copied into a new ArrayList that the caller may
 * modify without touching the DAO's collection.
 */
package se.calrelix.venus.core.service.command.voucher;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindAllVouchersCommand extends AbstractServiceCommand<List<Voucher>> {

  @Override
  public List<Voucher> execute() {
    return new ArrayList<>(getDaoFactory().getVoucherDao().findAll());
  }

}
