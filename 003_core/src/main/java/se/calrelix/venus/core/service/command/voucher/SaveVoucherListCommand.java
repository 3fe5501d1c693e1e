package se.calrelix.venus.core.service.command.voucher;

import java.util.List;

import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Saves a list of vouchers to the ledger and returns the voucher number series id of the last saved voucher.
 * 
 */
public class SaveVoucherListCommand extends AbstractServiceCommand<Long> {

    private final List<Voucher> vouchers;

    public SaveVoucherListCommand(List<Voucher> vouchers) {
        this.vouchers = vouchers;
    }

    @Override
    public Long execute() {
        // Vouchers are saved in list order, each through SaveVoucherCommand. An exception stops
        // the loop after the earlier vouchers have been processed.
        Long result = 0L;
        for (Voucher voucher : vouchers) {
            result = executeSubcommand(new SaveVoucherCommand(voucher));
        }
        // The series id comes from the last voucher saved; an empty list saves none and gives null.
        if (vouchers.isEmpty()) {
            return null;
        }
        return getDaoFactory().getVoucherDao().findByPrimaryKey(result).getVoucherNumberSeries().getId();
    }
}
