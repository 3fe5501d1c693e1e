/*
 * One monthly slice of a FinancialYear, or its year-end closing slice, addressed by a zero-based
 * month index from the year's start. The constructor works out the period's first day and whether
 * that day is past the year's stop date. FinancialYear.getAccountingPeriods creates these with
 * rising indexes until that happens.
 */
package se.calrelix.venus.core.domain;

import java.util.Date;

import se.digitman.util.DateUtilities;

public class AccountingPeriod {

  private final FinancialYear financialYear;
  private DateUtilities start;
  private final boolean closingPeriod;

  public AccountingPeriod(int index, FinancialYear financialYear) {
    this.financialYear = financialYear;
    // Moves the year's start forward by index months and sets day 1. If that lands after the stop
    // date, this is the closing period, and its start is pinned to the stop date.
    start = new DateUtilities(financialYear.getStartDate()).addMonths(index).setDay(1);
    closingPeriod = start.after(financialYear.getStopDate());
    if (closingPeriod)
      start = new DateUtilities(financialYear.getStopDate());
  }

  public String getName() {
    // Year followed by a two-digit month, e.g. month 3 adds 03; the closing period adds Bokslut
    // instead.
    return "" + getYear() +
      (isClosingPeriod() ? " Bokslut" : String.format("%02d", getMonth()));
  }

  public int getMonth() {
    return isClosingPeriod() ? 0 : start.getMonth();
  }

  public int getYear() {
    return start.getYear();
  }

  public Date getStart() {
    return isClosingPeriod() ? financialYear.getStopDate() : start.get();
  }

  public Date getEnd() {
    return isClosingPeriod() ? financialYear.getStopDate() : start.setLastDayOfMonth().get();
  }

  public boolean isClosingPeriod() {
    return closingPeriod;
  }

  public boolean isWriteable() {
    // Open for entries once the period has begun, today included; the closing period is always
    // writable.
    return isClosingPeriod() || start.before(new Date()) || start.equalsDate(new Date());
  }

  public FinancialYear getFinancialYear() {
    return financialYear;
  }

  @Override
  public String toString() {
    return getName();
  }
}
