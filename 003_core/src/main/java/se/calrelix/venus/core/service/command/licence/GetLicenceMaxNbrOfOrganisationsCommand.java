/*
 * Returns the maximum number of organisations allowed by a licence key, using 0 for an unknown id.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class GetLicenceMaxNbrOfOrganisationsCommand extends AbstractServiceCommand<Integer> {
    private final String id;
    public GetLicenceMaxNbrOfOrganisationsCommand(String id) {
        this.id = id;
    }

    @Override
    public Integer execute() {
        LicenceKey licenceKey = getDaoFactory().getLicenceKeyDao().findByPrimaryKey(id);
        // An unknown id gives 0, so callers see the same limit as a licence that permits no
        // organisations.
        return licenceKey == null ? 0 : licenceKey.getNbrOfOrganisations();
    }

}
