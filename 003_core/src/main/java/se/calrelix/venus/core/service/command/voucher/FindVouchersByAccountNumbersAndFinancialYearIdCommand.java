/*
 * Finds the vouchers of one financial year that touch any of the given account numbers. A flag
 * chooses a named query ordered by date or an unordered one. The rows are copied into a new list
 * and passed with the fingerprint to Utilities.storeFingerprint.
 */
package se.calrelix.venus.core.service.command.voucher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindVouchersByAccountNumbersAndFinancialYearIdCommand extends AbstractServiceCommand<List<Voucher>> {

  private final List<String> accountNumbers;
  private final Long financialYearId;
  private final Boolean orderByDate;

  public FindVouchersByAccountNumbersAndFinancialYearIdCommand(final String accountNumber, final Long financialYearId, final Boolean orderByDate) {
    // A single account is wrapped in an immutable one-element list, so both constructors bind the
    // same list parameter.
    this(Collections.singletonList(accountNumber), financialYearId, orderByDate);
  }

  public FindVouchersByAccountNumbersAndFinancialYearIdCommand(final List<String> accountNumbers, final Long financialYearId, final Boolean orderByDate) {
    this.accountNumbers = accountNumbers;
    this.financialYearId = financialYearId;
    this.orderByDate = orderByDate;
  }

  @Override
  public List<Voucher> execute() {
    // orderByDate must be non-null, since the ternary unboxes it. Both queries take the same
    // numbers and id parameters.
    String query = orderByDate ? "Voucher.findByAccountAndFinancialYearIdOrderByDate" : "Voucher.findByAccountAndFinancialYearId";

    List<Voucher> result = new ArrayList<>(getManager().createNamedQuery(query)
        .setParameter("numbers", accountNumbers)
        .setParameter("id", financialYearId)
        .getResultList());

    Utilities.storeFingerprint(result, getFingerprint());

    return result;
  }

}
