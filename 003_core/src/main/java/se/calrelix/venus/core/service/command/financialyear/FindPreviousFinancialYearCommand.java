/*
 * Finds the financial year that comes before a given one in the order findAll returns, by walking
 * the list while remembering the last year seen. A matched predecessor is reloaded by primary key
 * and fingerprinted before it is returned.
 */
package se.calrelix.venus.core.service.command.financialyear;

import java.util.List;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindPreviousFinancialYearCommand extends AbstractServiceCommand<FinancialYear>  {

    private final FinancialYear financialYear;
    
    public FindPreviousFinancialYearCommand(FinancialYear financialYear){
        this.financialYear = financialYear;
    }

    @Override
    public FinancialYear execute() {
        List<FinancialYear> financialYearList = getDaoFactory().getFinancialYearDao().findAll();
        
        if (financialYearList.isEmpty())
            return null;
        
        // The given year is first in the list, so nothing precedes it, and null is returned
        // without fingerprinting.
        if (financialYearList.get(0).getId().equals(financialYear.getId()))
            //This is the first
            return null;
        
        FinancialYear previousYear = financialYearList.get(0);
        
        for (FinancialYear yearToCheck : financialYearList) {
            if (yearToCheck.getId().equals(financialYear.getId())){
                // Example: for the list [Y1, Y2, Y3] and target Y3, previousYear is Y2 at this
                // point, and Y2 is reloaded by id.
                previousYear = getDaoFactory().getFinancialYearDao().findByPrimaryKey(previousYear.getId());
                Utilities.storeFingerprint(previousYear, getFingerprint());
                return previousYear;
            }
            previousYear = yearToCheck;
        }
        
        // Reached only when no id matched; previousYear then holds the last year of the list,
        // which is returned without a reload.
        Utilities.storeFingerprint(previousYear, getFingerprint());
        
        return previousYear;
    }    
}
