package se.calrelix.venus.core.service.command.voucher;

import java.util.ArrayList;
import java.util.Date;

import se.calrelix.venus.core.dao.accounting.VoucherDao;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.exception.ServiceException;

/**
 * Saves(persists) a voucher to the database. Handles ledger update. If this voucher is intended to replace an existing, the
 * existing is marked as substituted.
 * 
 */
public class SaveVoucherCommand extends AbstractServiceCommand<Long> {

    private final Voucher voucher;

    public SaveVoucherCommand(Voucher voucher) {
        this.voucher = voucher;
    }
    
    @Override
    public Object getSynchronizationObject() {
        return null;
    }

    @Override
    public Long execute() {
        // An unbalanced voucher is rejected before anything is read or changed.
        if (voucher.isBalanced()) {
            VoucherDao voucherDao = getDaoFactory().getVoucherDao();
            // The series is read again by id, so the voucher is linked to the stored series.
            // Saving into a closed financial year is refused.
            VoucherNumberSeries voucherNumberSeries = getDaoFactory().getVoucherNumberSeriesDao().findByPrimaryKey(
                    voucher.getVoucherNumberSeries().getId());
            if (voucherNumberSeries.getFinancialYear().getStatus() == FinancialYear.Status.CLOSED) {
                throw new ServiceException("Räkenskapsåret är stängt", null);
            }
            voucher.setVoucherNumberSeries(voucherNumberSeries);
            voucher.validate();
            // Number 0 marks a new voucher. Any other number means it replaces the stored voucher
            // with the same id, which keeps its number.
            boolean isNew = (voucher.getNumber() == 0);
            voucher.setCreated(new Date());
            // Make sure transaction records are connected to the voucher
            for (TransactionRecord transactionRecord : voucher.getTransactionRecords()) {
                transactionRecord.setVoucher(voucher);
            }
            if (isNew) {
                voucher.setNumber(voucherDao.findNextAvailableNumber(voucherNumberSeries));
            } else {
                // The replaced voucher is taken out of the series and its amounts are reversed on
                // the accounts. The new voucher and its records then get null ids, and the voucher
                // a unicity stamp of its own, so saving inserts new rows and leaves the old voucher
                // in place.
                Voucher substitutedVoucher = voucherDao.findByPrimaryKey(voucher.getId());
                substitutedVoucher.setVoucherNumberSeries(null);
                voucherNumberSeries.getVouchers().remove(substitutedVoucher);
                updateTransactionRecords(new ArrayList<TransactionRecord>(substitutedVoucher.getTransactionRecords()));
                voucher.setId(null);
                voucher.setUnicityStamp(Math.round(Math.random() * Long.MAX_VALUE));
                for (TransactionRecord transactionRecord : voucher.getTransactionRecords()) {
                    transactionRecord.setId(null);
                }
                voucher.setSubstitutedVoucher(substitutedVoucher);
            }
            voucherDao.save(voucher);
            return voucher.getId();
        } else {
            throw new ServiceException("Verifikationen är inte balanserad.", null);
        }
    }

    /**
     * Reverses the effect that the transaction records of the substituted voucher had on their account balances.
     * 
     * @param transactionRecords
     */
    private void updateTransactionRecords(ArrayList<TransactionRecord> transactionRecords) {
        for (TransactionRecord transactionRecord : transactionRecords) {
            updateTransactionRecord(transactionRecord);
        }
    }

    /**
     * A record without an id was never stored and has no effect on any balance. The stored record
     * is read again, so the stored amount is reversed: 500 gives updateBalance(-500). A record
     * with a null amount is skipped.
     */
    private void updateTransactionRecord(TransactionRecord transactionRecord) {
        if (transactionRecord.getId() != null) {
            transactionRecord = getDaoFactory().getTransactionRecordDao().findByPrimaryKey(transactionRecord.getId());
            if (transactionRecord.getAmount() != null) {
                transactionRecord.getAccount().updateBalance(-transactionRecord.getAmount());
            }
        }
    }
}
