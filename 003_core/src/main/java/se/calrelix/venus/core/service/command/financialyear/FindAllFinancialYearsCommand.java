/*
 * Returns every financial year the DAO finds, after recording the whole list under this command's
 * fingerprint with Utilities.storeFingerprint.
 */
package se.calrelix.venus.core.service.command.financialyear;

import java.util.List;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindAllFinancialYearsCommand extends AbstractServiceCommand<List<FinancialYear>> {

    @Override
    public List<FinancialYear> execute() {
        List<FinancialYear> result = getDaoFactory().getFinancialYearDao().findAll();
        
        Utilities.storeFingerprint(result, getFingerprint());
        
        return result;
    }
}
