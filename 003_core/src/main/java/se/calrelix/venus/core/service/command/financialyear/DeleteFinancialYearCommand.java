/*
 * Deletes one financial year: it loads the year by id through the financial-year DAO, passes the
 * loaded object to delete and returns nothing.
 */
package se.calrelix.venus.core.service.command.financialyear;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class DeleteFinancialYearCommand extends AbstractServiceCommand<Void> {

    private final Long id;

    public DeleteFinancialYearCommand(Long id) {
        this.id = id;
    }
    
    @Override
    public Void execute() {
        FinancialYear financialYear = getDaoFactory().getFinancialYearDao().findByPrimaryKey(id);
        
        getDaoFactory().getFinancialYearDao().delete(financialYear);
        
        return null;
    }
    
    /**
     * Replaces the inherited synchronization object with null for this command.
     */
    @Override
    public Object getSynchronizationObject() {
        return null;
    }

}
