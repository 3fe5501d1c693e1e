/*
 * Runs a named query for the vouchers of one financial year that touch any of the given account
 * numbers. The order of the rows is whatever that named query defines. The result is copied into a
 * new list and passed with this command's fingerprint to Utilities.storeFingerprint before it is
 * returned.
 */
package se.calrelix.venus.core.service.command.voucher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindByAccountNumberAndFinancialYearIdOrderByDateAndSeriesAndNumber extends AbstractServiceCommand<List<Voucher>> {

  private final List<String> accountNumbers;
  private final Long financialYearId;

  public FindByAccountNumberAndFinancialYearIdOrderByDateAndSeriesAndNumber(final String accountNumber, final Long financialYearId) {
    // The single-account form wraps the number in an immutable one-element list, so both
    // constructors feed the same query parameter.
    this(Collections.singletonList(accountNumber), financialYearId);
  }

  public FindByAccountNumberAndFinancialYearIdOrderByDateAndSeriesAndNumber(final List<String> accountNumbers, final Long financialYearId) {
    this.accountNumbers = accountNumbers;
    this.financialYearId = financialYearId;
  }

  @Override
  public List<Voucher> execute() {
    String query = "Voucher.findByAccountAndFinancialYearIdOrderByDateAndVoucherNumberSeriesAndNumber";
    // The account numbers are bound as a list parameter, and the year is matched by id.
    List<Voucher> result = new ArrayList<>(getManager().createNamedQuery(query).setParameter("numbers", accountNumbers).setParameter("id", financialYearId).getResultList());
    Utilities.storeFingerprint(result, getFingerprint());
    return result;
  }
}
