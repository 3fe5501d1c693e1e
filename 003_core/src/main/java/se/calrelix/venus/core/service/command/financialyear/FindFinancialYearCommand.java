/*
 * Loads a financial year by id and stores this command's fingerprint on it when it is found; a
 * missing year comes back as null with no fingerprint.
 */
package se.calrelix.venus.core.service.command.financialyear;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindFinancialYearCommand extends AbstractServiceCommand<FinancialYear> {

    private final Long id;

    public FindFinancialYearCommand(Long id) {
        this.id = id;
    }

    @Override
    public FinancialYear execute() {
        FinancialYear result = getDaoFactory().getFinancialYearDao().findByPrimaryKey(id);
        if (result != null) Utilities.storeFingerprint(result, getFingerprint());
        return result;
    }
}
