/*
 * Records the latest successful login on a licence key as a property holding the current time and
 * the user name.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.Date;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.digitman.util.DateUtilities;

public class LogSuccessfulLoginCommand extends AbstractServiceCommand<Void> {
    private final String userName;
    private final String licenceKeyId;
    /**
     * Property name under which the login record is stored on the key.
     */
    private final String LAST_SUCCESFUL_LOGIN = "last.succesful.login";
    
    public LogSuccessfulLoginCommand(String licenceKeyId, String userName) {
        this.licenceKeyId = licenceKeyId;
        this.userName = userName;
    }
    
    @Override
    public Void execute() {
        LicenceKey licenceKey = getDaoFactory().getLicenceKeyDao().findByPrimaryKey(licenceKeyId);
        // The value is the DateUtilities text for now, then ": ", then the user name, e.g. "<date
        // text>: admin".
        licenceKey.setProperty(LAST_SUCCESFUL_LOGIN, new DateUtilities(new Date()) + ": " + userName);
        return null;
    }

}
