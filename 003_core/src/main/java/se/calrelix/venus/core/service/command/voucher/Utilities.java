/*
 * Stores a fingerprint on the financial year of the first voucher's number series; a null or empty
 * list leaves everything unchanged.
 */
package se.calrelix.venus.core.service.command.voucher;

import java.util.List;

import se.calrelix.venus.core.domain.Voucher;

public class Utilities {

    static void storeFingerprint(List<Voucher> vouchers, String fingerprint) {
        if (vouchers == null || vouchers.isEmpty()) {
            return;
        }
        vouchers.get(0).getVoucherNumberSeries().getFinancialYear().setFingerprint(fingerprint);
    }
}
