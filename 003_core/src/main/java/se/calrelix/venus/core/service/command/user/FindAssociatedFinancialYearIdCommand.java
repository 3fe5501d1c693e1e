/*
 * Returns the financial year id recorded on the association between one user and one organisation,
 * or null when it cannot be read.
 */
package se.calrelix.venus.core.service.command.user;

import se.calrelix.venus.core.domain.meta.UserOrganisationAssociation;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindAssociatedFinancialYearIdCommand extends AbstractServiceCommand<Long> {
    
    private final Long userId;
    private final Long organisationId;

    public FindAssociatedFinancialYearIdCommand(Long userId, Long organisationId) {
        this.userId = userId;
        this.organisationId = organisationId;
    }
    
    @Override
    public Long execute() {
        // Any exception, including a NullPointerException from a missing association, yields null,
        // so callers cannot tell a missing association from an unset year.
        try {
            UserOrganisationAssociation association = getDaoFactory().getUserOrganisationAssociationDao().findByUserIdAndOrganisationId(userId, organisationId);
            return association.getFinancialYearId();
        } catch (Exception ex) {
            return null;
        }
    }

}
