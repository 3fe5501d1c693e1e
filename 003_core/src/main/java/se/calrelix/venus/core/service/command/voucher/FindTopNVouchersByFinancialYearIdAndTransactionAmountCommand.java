/*
 * Runs a named query for one financial year's rows matching a transaction amount, with an optional
 * cap on the number of rows. The rows are copied into a new list and passed with the fingerprint
 * to Utilities.storeFingerprint.
 */
package se.calrelix.venus.core.service.command.voucher;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Query;

import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindTopNVouchersByFinancialYearIdAndTransactionAmountCommand extends AbstractServiceCommand<List<Voucher>>{

  private final Integer numberOfResults;
  private final Long financialYearId;
  private final Double amount;


  public FindTopNVouchersByFinancialYearIdAndTransactionAmountCommand(final Integer numberOfResults, final Long financialYearId, final Double amount) {
    this.numberOfResults = numberOfResults;
    this.financialYearId = financialYearId;
    this.amount = amount;
  }

  @Override
  public List<Voucher> execute() {
    // The amount is bound exactly as given, and how it is compared is set by the named query.
    Query query = getManager().createNamedQuery("TransactionRecord.findByFinancialYearIdAndTransactionAmount").setParameter("id", financialYearId).setParameter("amount", amount);
    // A null or zero count returns every match. A positive count caps the rows, so 5 gives at most
    // 5.
    if(numberOfResults != null && numberOfResults != 0) {
      query.setMaxResults(numberOfResults);
    }
    final List<Voucher> result = new ArrayList<>(query.getResultList());
    Utilities.storeFingerprint(result, getFingerprint());
    return result;
  }
}
