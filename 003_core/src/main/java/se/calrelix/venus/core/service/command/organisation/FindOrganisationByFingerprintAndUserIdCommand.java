/*
 * Looks up an organisation by fingerprint and returns it only if the given user may see it;
 * otherwise it returns null.
 */
package se.calrelix.venus.core.service.command.organisation;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindOrganisationByFingerprintAndUserIdCommand extends AbstractServiceCommand<Organisation> {

    private final String     organisationFingerprint;
    private final Long userId;

    public FindOrganisationByFingerprintAndUserIdCommand(String fingerprint, Long userId) {
        this.organisationFingerprint = fingerprint;
        this.userId = userId;
    }

    @Override
    public Organisation execute() {
        Organisation result;
        // Any exception from the fingerprint query becomes a null result instead of propagating.
        try {
            result = this.getDaoFactory().getOrganisationDao().findByFingerprint(this.organisationFingerprint);
        } catch (Exception ex) {
            return null;
        }

        // User id 1 gets the organisation without a membership check. Any other user must appear
        // in its user list by id. The userId is unboxed for this comparison, so a null id throws.
        if (this.userId == 1L) {
            return result;
        } else {
            for (VenusUser user : result.getUsers()) {
                if (user.getId().equals(this.userId)) {
                    return result;
                }
            }
        }
        return null;
    }
}
