package se.calrelix.venus.core.service.command.financialyear;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * 
 * OBS: Updates the status without any belonging checks!
 *
 */
public class UpdateFinancialYearStatusCommand extends AbstractServiceCommand<Void> {

    private final Long id;
    private final FinancialYear.Status status;

    public UpdateFinancialYearStatusCommand(Long id, FinancialYear.Status status) {
        this.id = id;
        this.status = status;
    }

    @Override
    public Void execute() {
        // Set status to new value on financial year for provided financial year id
        if (status != null) {
            FinancialYear fy = getDaoFactory().getFinancialYearDao().findByPrimaryKey(id);
            if (fy != null && fy.getStatus() != status) {
                fy.setStatus(status);
            }
        }
        return null;
    }
}
