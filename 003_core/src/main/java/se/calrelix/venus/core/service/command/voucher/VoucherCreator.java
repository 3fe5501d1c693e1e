/*
 * Builds a voucher step by step: the constructor sets date and text, each chained addTransaction
 * call appends a record, and getResult hands back the same voucher.
 */
package se.calrelix.venus.core.service.command.voucher;

import java.util.ArrayList;
import java.util.Date;

import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;

/**
 * A small helper class for building vouchers.
 */
public class VoucherCreator {
    private Voucher voucher;
    
    public VoucherCreator(Date date, String text) {
        voucher = new Voucher();
        voucher.setDate(date);
        voucher.setText(text);
    }

    /**
     * Returns the working instance itself, so any later addTransaction calls still change the
     * voucher already handed out.
     */
    public Voucher getResult() {
        return voucher;
    }
    
    public VoucherCreator addTransaction(String accountNumber, Double amount) {
        if (voucher.getTransactionRecords() == null) {
            voucher.setTransactionRecords(new ArrayList<TransactionRecord>());
        }
        voucher.addTransactionRecord(new TransactionRecord(accountNumber, amount));
        return this;
    }

}
