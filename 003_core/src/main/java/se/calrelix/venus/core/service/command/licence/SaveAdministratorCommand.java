/*
 * Saves an administrator after checking the supplied administrator credentials. It updates the
 * record when it already has an id and creates it otherwise.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.Administrator;

public class SaveAdministratorCommand extends AbstractLicenceCommand<Void> {
    private final String username;
    private final String password;
    private final Administrator administrator;
    
    public SaveAdministratorCommand(Administrator administrator, String username, String password) {
        this.administrator = administrator;
        this.username = username;
        this.password = password;
    }
    
    @Override
    public Void execute() {
        // Runs before any write, so if verification throws, nothing is saved.
        verifyAdministrator(username, password);
        
        // A non-null id marks an administrator that is already stored; a null id means a new one.
        if (administrator.getId() != null) {
            getDaoFactory().getAdministratorDao().update(administrator);
        } else {
            getDaoFactory().getAdministratorDao().save(administrator);
        }
        return null;
    }
}
