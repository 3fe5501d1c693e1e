/*
 * Reports whether a licence key exists with the given id by testing whether the primary-key lookup
 * returns null.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class VerifyLicenceExistenceCommand extends AbstractServiceCommand<Boolean> {
    
    private final String id;

    public VerifyLicenceExistenceCommand(String id) {
        this.id = id;
    }
    
    @Override
    public Boolean execute() {
        return getDaoFactory().getLicenceKeyDao().findByPrimaryKey(id) != null;
    }

}
