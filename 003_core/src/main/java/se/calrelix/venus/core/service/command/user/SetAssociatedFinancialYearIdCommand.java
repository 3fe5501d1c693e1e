/*
 * Stores a financial year id on the association between a user and an organisation, creating and
 * saving that association first if none exists.
 */
package se.calrelix.venus.core.service.command.user;

import se.calrelix.venus.core.domain.meta.UserOrganisationAssociation;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class SetAssociatedFinancialYearIdCommand extends AbstractServiceCommand<Void> {

    private final Long userId;
    private final Long organisationId;
    private final Long financialYearId;

    public SetAssociatedFinancialYearIdCommand(Long userId, Long organisationId, Long financialYearId) {
        this.userId = userId;
        this.organisationId = organisationId;
        this.financialYearId = financialYearId;
    }
    
    @Override
    public Void execute() {
        UserOrganisationAssociation association = getDaoFactory().getUserOrganisationAssociationDao().findByUserIdAndOrganisationId(userId, organisationId);
        if (association == null) {
            // The new association is built from the user and organisation loaded by the same ids.
            association = new UserOrganisationAssociation(getDaoFactory().getVenusUserDao().findByPrimaryKey(userId), getDaoFactory().getOrganisationDao().findByPrimaryKey(organisationId));
            getDaoFactory().getUserOrganisationAssociationDao().save(association);
        }
        // No explicit update follows; the value is only set on the loaded or newly saved
        // association object.
        association.setFinancialYearId(financialYearId);
        return null;
    }

}
