/*
 * Sets the maximum number of users on a licence key and does nothing when the id matches no key.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class SetNbrOfUsersCommand extends AbstractServiceCommand<Void> {
    private final String LicenceKey;
    private final Integer nbrOfUrsers;
    
    public SetNbrOfUsersCommand(String LicenceKey, Integer nbrOfUrsers) {
        this.LicenceKey = LicenceKey;
        this.nbrOfUrsers = nbrOfUrsers;
    }
    
    @Override
    public Void execute() {
        LicenceKey key = getDaoFactory().getLicenceKeyDao().findByPrimaryKey(LicenceKey);
        if (key != null) {
            key.setNbrOfUsers(nbrOfUrsers);
        }
        // Returns null whether or not a key was found, so callers cannot tell whether the update
        // happened.
        return null;
    }

}
