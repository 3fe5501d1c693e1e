/*
 * Computes the running balance of the record's account up to and including the record's voucher: a
 * JPQL sum of amounts on earlier vouchers, plus the account's opening balance.
 */
package se.calrelix.venus.core.service.command.voucher;

import java.util.List;

import javax.persistence.Query;

import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class GetSumUpToRecordCommand extends AbstractServiceCommand<Double> {

    private final TransactionRecord record;

    public GetSumUpToRecordCommand(TransactionRecord record) {
        this.record = record;
    }

    @Override
    public Double execute() {
        
        // AND binds tighter than OR, so a record counts if its voucher is dated earlier in any
        // series, or on the same date in the same series with a number up to the record's own. For
        // example, voucher 5 of series A dated 10 March takes in all earlier dates and A1 to A5 of
        // that day. Substituted vouchers never count.
        String queryStr = "SELECT SUM(tr.amount) FROM TransactionRecord tr WHERE (tr.voucher.voucherDate < :voucherDate OR "
                + "tr.voucher.voucherDate = :voucherDate AND tr.voucher.voucherNumberSeries.label = :seriesLabel AND "
                + "tr.voucher.number <= :voucherNumber) AND tr.voucher.isSubstituted = false AND "
                + "tr.account.number = :accountNumber AND " + "tr.account.accountingPlan.id = :accountingPlanId";
        Query query = getManager().createQuery(queryStr).setParameter("voucherDate", record.getVoucher().getDate())
                .setParameter("seriesLabel", record.getVoucher().getVoucherNumberSeries().getLabel())
                .setParameter("accountNumber", record.getAccount().getNumber())
                .setParameter("accountingPlanId", record.getAccount().getAccountingPlan().getId())
                .setParameter("voucherNumber", Integer.valueOf(record.getVoucher().getNumber()));
        List<Double> result = query.getResultList();
        // SUM gives null when no record counts, e.g. for a record of a substituted voucher.
        return (result.get(0) != null ? result.get(0) : 0d) + record.getAccount().getOpeningBalance();
    }

}
