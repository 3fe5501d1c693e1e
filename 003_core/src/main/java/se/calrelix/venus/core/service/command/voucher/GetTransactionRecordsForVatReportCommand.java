/*
 * Gathers the transaction records for a VAT report between two dates. Account numbers come from
 * the tax-account map under the keys in fieldsToInclude. If no tax accounts exist yet, the
 * defaults are created first and the map is read again. A named query then selects the records on
 * those accounts within the dates. Records are dropped when their voucher also has a record on
 * account 2650.
 */
package se.calrelix.venus.core.service.command.voucher;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.Query;

import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.command.taxaccount.GetAllTaxAccountsAsMapCommand;
import se.calrelix.venus.core.service.command.taxaccount.SetupDefaultTaxAccountsCommand;
import se.calrelix.venus.core.support.AccountSequencer;

public class GetTransactionRecordsForVatReportCommand extends AbstractServiceCommand<List<TransactionRecord>> {
    
    private final Date startDate, endDate;

    public GetTransactionRecordsForVatReportCommand(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public List<TransactionRecord> execute() {
        Map<String, String> allTaxAccountsAsMap = executeSubcommand(new GetAllTaxAccountsAsMapCommand());
        // An empty map means no tax accounts are stored, so the defaults are set up before the
        // second read.
        if (allTaxAccountsAsMap.isEmpty()) {
            executeSubcommand(new SetupDefaultTaxAccountsCommand());
            allTaxAccountsAsMap = executeSubcommand(new GetAllTaxAccountsAsMapCommand());
        }
        String[] fieldsToInclude = new String[] { "10", "11", "12", "30", "31", "32", "48" };
        List<String> vatAccounts = new ArrayList<String>();
        for (String field : fieldsToInclude) {
            // Each map value is expanded by AccountSequencer into single account numbers, and
            // these are all passed to the query as one list parameter.
            vatAccounts.addAll(AccountSequencer.getAccountNumbers(allTaxAccountsAsMap.get(field)));
        }
        Query query = getManager().createNamedQuery("TransactionRecord.findTransactionRecordsForVatReport")
                .setParameter("startDate", startDate).setParameter("endDate", endDate)
                .setParameter("accountList", vatAccounts);
        List<TransactionRecord> records = query.getResultList();
        List<TransactionRecord> result = new ArrayList<>();
        
        // The check runs per record, so every record of the same voucher repeats the scan over
        // that voucher's records, and all of them are kept or dropped alike.
        for (TransactionRecord record : records) {
            List<TransactionRecord> voucherRecords = record.getVoucher().getTransactionRecords();
            boolean addToResult = true;
            for (TransactionRecord voucherRecord: voucherRecords) {
                if (voucherRecord.getAccount().getNumber().equals("2650")) {
                    addToResult = false; // Skip records whose voucher touches account 2650
                    break;
                }
            }
            if (addToResult) {
                result.add(record);
            }
        }
        return result;
    }
}
