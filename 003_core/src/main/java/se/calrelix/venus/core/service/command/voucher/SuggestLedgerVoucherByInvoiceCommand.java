/*
 * Builds a suggested ledger voucher for an invoice and links its records to stored accounts.
 * Voucher creation is left to CreateAndSaveVoucherByInvoiceCommand, of which only createVoucher is
 * called, with this command's DAO factory. Each record's account is then replaced by the account
 * with the same number in the accounting plan of the financial year that holds the voucher date.
 */
package se.calrelix.venus.core.service.command.voucher;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class SuggestLedgerVoucherByInvoiceCommand extends AbstractServiceCommand<Voucher> {
    
    private final Invoice invoice;
    
    private final Boolean cashAccountingMethod;
    
    private final Boolean simplifiedAnnualAccount;

    public SuggestLedgerVoucherByInvoiceCommand(Invoice invoice, Boolean cashAccountingMethod, Boolean simplifiedAnnualAccount) {
        this.invoice = invoice;
        this.cashAccountingMethod = cashAccountingMethod;
        this.simplifiedAnnualAccount = simplifiedAnnualAccount;
        
    }

    @Override
    public Voucher execute() {
        CreateAndSaveVoucherByInvoiceCommand createAndSaveVoucherByInvoiceCommand = new CreateAndSaveVoucherByInvoiceCommand(invoice, cashAccountingMethod, simplifiedAnnualAccount);
        Voucher voucher = createAndSaveVoucherByInvoiceCommand.createVoucher(getDaoFactory());
        // Automatically attach the existing accounts
        if (voucher != null) {
            // The year is looked up once per voucher, so every record is matched within the same
            // accounting plan.
            FinancialYear year = getDaoFactory().getFinancialYearDao().findByDate(voucher.getDate());
            for (TransactionRecord transactionRecord : voucher.getTransactionRecords()) {
                Account account = getDaoFactory().getAccountDao().findByNumberAndAccountingPlanId(transactionRecord.getAccount().getNumber(), year.getAccountingPlan().getId());
                transactionRecord.setAccount(account);
            }
        }
        return voucher;
    }

}
