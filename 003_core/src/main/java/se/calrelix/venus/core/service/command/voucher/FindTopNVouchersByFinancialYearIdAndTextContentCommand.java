/*
 * Searches one financial year's vouchers for a text fragment, up to an optional number of results.
 * A flag chooses between searching the voucher text and searching the transaction-record text. The
 * rows are copied into a new list and passed with the fingerprint to Utilities.storeFingerprint.
 */
package se.calrelix.venus.core.service.command.voucher;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Query;

import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindTopNVouchersByFinancialYearIdAndTextContentCommand extends AbstractServiceCommand<List<Voucher>> {

  private final Integer numberOfResults;
  private final Long financialYearId;
  private final String content;
  /**
   * Must be non-null, since the ternary that picks the query unboxes it.
   */
  private final Boolean lookInTransactionRecord;


  public FindTopNVouchersByFinancialYearIdAndTextContentCommand(final Integer numberOfResults, final Long financialYearId, final String content, final Boolean lookInTransactionRecord) {
    this.numberOfResults = numberOfResults;
    this.financialYearId = financialYearId;
    this.content = content;
    this.lookInTransactionRecord = lookInTransactionRecord;
  }

  @Override
  public List<Voucher> execute() {
    // Both named queries take the same two parameters, so only the query name changes with the
    // flag.
    Query query = getManager().createNamedQuery(lookInTransactionRecord ? "Voucher.findByFinancialYearIdAndTransactionTextContent" : "Voucher.findByFinancialYearIdAndTextContent").setParameter("id", financialYearId).setParameter("contains", content);
    // A null or zero count means no limit. For example, 20 returns at most 20 rows.
    if(numberOfResults != null && numberOfResults != 0) {
      query.setMaxResults(numberOfResults);
    }
    final List<Voucher> result = new ArrayList<>(query.getResultList());
    Utilities.storeFingerprint(result, getFingerprint());
    return result;
  }

}
