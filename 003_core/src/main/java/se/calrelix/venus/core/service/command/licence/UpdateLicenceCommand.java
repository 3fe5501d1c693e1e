/*
 * Writes a changed licence key through the DAO after verifying administrator credentials, and
 * returns the key's id.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceKey;

public class UpdateLicenceCommand extends AbstractLicenceCommand<String> {
    private final String username;
    private final String password;
    private final LicenceKey licenceKey;
    
    public UpdateLicenceCommand(LicenceKey licenceKey, String username, String password) {
        this.licenceKey = licenceKey;
        this.username = username;
        this.password = password;
    }
    
    @Override
    public String execute() {
        // Verification comes first, so an exception from it stops the update before anything is
        // written.
        verifyAdministrator(username, password);
        getDaoFactory().getLicenceKeyDao().update(licenceKey);
        return licenceKey.getId();
    }
}
