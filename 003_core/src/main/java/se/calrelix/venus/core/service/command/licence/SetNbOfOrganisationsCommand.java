/*
 * Sets the maximum number of organisations on a licence key and does nothing when the id is
 * unknown.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class SetNbOfOrganisationsCommand extends AbstractServiceCommand<Void> {
    private final String licenceKey;
    private final Integer nbrOfOrgs;
    
    public SetNbOfOrganisationsCommand(String licenceKey, Integer nbrOfOrgs) {
        this.licenceKey = licenceKey;
        this.nbrOfOrgs = nbrOfOrgs;
    }
    
    @Override
    public Void execute() {
        LicenceKey key = getDaoFactory().getLicenceKeyDao().findByPrimaryKey(licenceKey);
        if (key != null) {
            // An unknown id is skipped without error, and the command returns null either way, so
            // callers get no signal.
            key.setNbrOfOrganisations(nbrOfOrgs);
        }
        return null;
    }

}
