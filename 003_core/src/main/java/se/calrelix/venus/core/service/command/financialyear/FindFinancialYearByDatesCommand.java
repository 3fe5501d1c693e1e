/*
 * Looks up the financial year with a given start and stop date and, when one exists, stores this
 * command's fingerprint on it before returning it.
 */
package se.calrelix.venus.core.service.command.financialyear;

import java.util.Date;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindFinancialYearByDatesCommand extends AbstractServiceCommand<FinancialYear> {

    private final Date startDate;
    private final Date stopDate;

    public FindFinancialYearByDatesCommand(Date startDate, Date stopDate) {
        this.startDate = startDate;
        this.stopDate = stopDate;
    }

    @Override
    public FinancialYear execute() {
        FinancialYear result = getDaoFactory().getFinancialYearDao().findByDates(startDate, stopDate);
        // A null result is returned as it is, with no fingerprint stored.
        if (result != null) Utilities.storeFingerprint(result, getFingerprint());
        return result;
    }
}
