/*
 * Answers whether the given id belongs to the first year in the order findAll returns; an empty
 * list or a null id gives false.
 */
package se.calrelix.venus.core.service.command.financialyear;

import java.util.List;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class IsFirstFinancialYearCommand extends AbstractServiceCommand<Boolean>  {

    private final Long id;
    
    public IsFirstFinancialYearCommand(Long id) {
        this.id = id;
    }

    @Override
    public Boolean execute() {
        List<FinancialYear> financialYearList = getDaoFactory().getFinancialYearDao().findAll();
        return !financialYearList.isEmpty() && financialYearList.get(0).getId().equals(id);
    }
}
