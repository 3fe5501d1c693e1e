/*
 * Returns the maximum number of users allowed by a licence key, with 0 standing for an unknown id.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class GetLicenceMaxNbrOfUsersCommand extends AbstractServiceCommand<Integer> {
    private final String id;

    public GetLicenceMaxNbrOfUsersCommand(String id) {
        this.id = id;
    }

    @Override
    public Integer execute() {
        LicenceKey licenceKey = getDaoFactory().getLicenceKeyDao().findByPrimaryKey(id);
        // The 0 fallback makes a missing licence read as a limit of zero users instead of failing.
        return licenceKey == null ? 0 : licenceKey.getNbrOfUsers();
    }

}
