/*
 * Builds an unsaved voucher that repeats each account of the given voucher with the amount negated
 * and keeps its number series, so booking both nets every account to zero. No date or number is
 * set here.
 */
package se.calrelix.venus.core.service.command.voucher;

import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Creates a {@link Voucher} as the 'mirror' of the supplied voucher, i.e. all
 * transaction amounts reversed.
 */
public class CreateTransientRevertingVoucherCommand extends AbstractServiceCommand<Voucher> {

  private final Voucher original;

  public CreateTransientRevertingVoucherCommand(Voucher original) {
    this.original = original;
  }

  @Override
  public Voucher execute() {
    Voucher mirroredVoucher = new Voucher();
    // The text names the source voucher by its name and its text.
    mirroredVoucher.setText("Spegelvänder verifikation " + original.getName() + " (" + original.getText() + ")");
    mirroredVoucher.setVoucherNumberSeries(original.getVoucherNumberSeries());
    for (TransactionRecord transaction : original.getTransactionRecords()) {
      TransactionRecord mirroredTransaction = new TransactionRecord();
      mirroredTransaction.setAccount(transaction.getAccount());
      // For example, a line of 500 on an account becomes -500 on the same account.
      mirroredTransaction.setAmount(-transaction.getAmount());
      mirroredVoucher.addTransactionRecord(mirroredTransaction);
    }
    return mirroredVoucher;
  }
}
