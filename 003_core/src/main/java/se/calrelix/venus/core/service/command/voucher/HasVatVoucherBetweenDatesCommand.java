/*
 * Loads every voucher dated between the two dates through a named query and scans each
 * non-substituted one in memory. The accepted second accounts are expanded once from their ranges
 * into single numbers before the scan. The first voucher that matches ends the search with true;
 * otherwise the result is false.
 */
package se.calrelix.venus.core.service.command.voucher;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.support.AccountSequencer;

/**
 * Checks whether a non-substituted voucher between the given dates has a transaction on account 2650 together with a
 * transaction on one of the accounts 2610-2618, 2620-2628, 2630-2638, 2640-2642 or 2645-2649.
 */
public class HasVatVoucherBetweenDatesCommand extends AbstractServiceCommand<Boolean> {
    private final Date startDate, endDate;

    public HasVatVoucherBetweenDatesCommand(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public Boolean execute() {
        String firstAccount = "2650";
        List<String> secondAccountList = new ArrayList<String>();
        secondAccountList.addAll(AccountSequencer.getAccountNumbers("2610-2618", "2620-2628", "2630-2638", "2640-2642",
                "2645-2649"));
        List<Voucher> vouchers = getManager().createNamedQuery("Voucher.findByDates").setParameter("startDate", startDate)
                .setParameter("endDate", endDate).getResultList();
        for (Voucher voucher : vouchers) {
            // Substituted vouchers are passed over, so only the vouchers still in force are
            // checked.
            if (!voucher.isSubstituted()) {
                boolean firstAccountFound = false;
                boolean secondAccountFound = false;
                for (TransactionRecord transactionRecord : voucher.getTransactionRecords()) {
                    if (transactionRecord.getAccount().getNumber().equals(firstAccount)) {
                        firstAccountFound = true;
                        // Once a 2650 record is seen, every record of the voucher, not only the
                        // later ones, is compared with each number in the list.
                        for (TransactionRecord otherTransactionRecord : voucher.getTransactionRecords()) {
                            for (String accountNumber : secondAccountList) {
                                if (otherTransactionRecord.getAccount().getNumber().equals(accountNumber)) {
                                    secondAccountFound = true;
                                }
                            }
                        }
                    }
                    // This is tested after each record. The second flag can only become true after
                    // the first, and a 2650 record without a matching partner lets the search go
                    // on.
                    if (firstAccountFound && secondAccountFound) {
                        return true;
                    }
                }
            }
        }
        return Boolean.FALSE;
    }
}
