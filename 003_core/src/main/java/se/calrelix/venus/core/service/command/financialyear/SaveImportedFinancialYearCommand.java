/*
 * Saves an imported financial year through the DAO exactly as given and returns its id. Unlike
 * SaveFinancialYearCommand, it runs no neighbour or status checks and builds no copy.
 */
package se.calrelix.venus.core.service.command.financialyear;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class SaveImportedFinancialYearCommand extends AbstractServiceCommand<Long> {

    private final FinancialYear financialYear;

    public SaveImportedFinancialYearCommand(FinancialYear financialYear) {
        this.financialYear = financialYear;
    }

    @Override
    public Long execute() {
        getDaoFactory().getFinancialYearDao().save(financialYear);
        return financialYear.getId();
    }
}
