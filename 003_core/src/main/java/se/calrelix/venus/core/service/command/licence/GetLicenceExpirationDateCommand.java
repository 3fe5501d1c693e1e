/*
 * Returns the expiry date of the licence key with the given id, or null when no such key exists.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.Date;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class GetLicenceExpirationDateCommand extends AbstractServiceCommand<Date> {
    private final String id;
    
    public GetLicenceExpirationDateCommand(String id) {
        this.id = id;
    }

    @Override
    public Date execute() {
        LicenceKey licenceKey = getDaoFactory().getLicenceKeyDao().findByPrimaryKey(id);
        // Callers must handle null here, since it marks an unknown id.
        return licenceKey == null ? null : licenceKey.getExpires();
    }

}
