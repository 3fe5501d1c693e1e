/*
 * JPA lifecycle callback run before a transaction record is inserted or updated. When the record's
 * account has no id yet, it finds the accounting plan through voucher, number series and financial
 * year. It then swaps in the plan's account with the same number, or adds the new account to that
 * plan.
 */
package se.calrelix.venus.core.domain.event;

import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.domain.TransactionRecord;

/**
 * Listener för post-entitet. Kopplar postens konto till motsvarande konto i
 * kontoplanen, eller lägger till kontot i kontoplanen om det saknas.
 */
public class TransactionRecordSaveListener {

    @PreUpdate
    @PrePersist
    public void checkAccountCoupling(TransactionRecord record) {
        // Only an account without an id is resolved, so an account that already has an id is left
        // as it is.
        if (record.getAccount().getId() == null) {
            AccountingPlan accountingPlan
                    = record.getVoucher().getVoucherNumberSeries().getFinancialYear().getAccountingPlan();
            Account planAccount = accountingPlan.getAccount(record.getAccount().getNumber());
            if (planAccount == null) {
                record.getAccount().setAccountingPlan(accountingPlan);
                accountingPlan.addAccount(record.getAccount());
            } else {
                record.setAccount(planAccount);
            }
        }
    }
}
