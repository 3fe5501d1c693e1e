/*
 * Runs a named query for one financial year's rows whose transaction text contains a fragment,
 * with an optional cap on the number of rows. The rows are copied into a new list and passed with
 * the fingerprint to Utilities.storeFingerprint.
 */
package se.calrelix.venus.core.service.command.voucher;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Query;

import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindTopNVouchersByFinancialYearIdAndTransactionTextContentCommand extends AbstractServiceCommand<List<Voucher>> {

  private final Integer numberOfResults;
  private final Long financialYearId;
  private final String transactionText;


  public FindTopNVouchersByFinancialYearIdAndTransactionTextContentCommand(final Integer numberOfResults, final Long financialYearId, final String transactionText) {
    this.numberOfResults = numberOfResults;
    this.financialYearId = financialYearId;
    this.transactionText = transactionText;
  }

  @Override
  public List<Voucher> execute() {
    // The text is bound unchanged as the contains parameter, and how it matches is set by the
    // named query.
    Query query = getManager().createNamedQuery("TransactionRecord.findByFinancialYearIdAndTransactionTextContains").setParameter("id", financialYearId).setParameter("contains", transactionText);
    // A null or zero count means no limit. For example, 10 returns at most 10 rows.
    if(numberOfResults != null && numberOfResults != 0) {
      query.setMaxResults(numberOfResults);
    }
    final List<Voucher> result = new ArrayList<>(query.getResultList());
    Utilities.storeFingerprint(result, getFingerprint());
    return result;
  }

}
