/*
 * Reports whether the licence key with the given id is blocked, treating an unknown id as not
 * blocked.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Vi behöver få reda på om en licensnyckel är spärrad eller inte.
 */
public class IsLicenceBlockedCommand extends AbstractServiceCommand<Boolean> {

    private final String id;

    public IsLicenceBlockedCommand(String id) {
        this.id = id;
    }

    @Override
    public Boolean execute() {
        LicenceKey licenceKey = getDaoFactory().getLicenceKeyDao().findByPrimaryKey(id);
        // The short-circuit && keeps the getter from running on a null key, so a missing licence
        // yields false.
        return (licenceKey != null) && (licenceKey.getSubscriptionStatus() == SubscriptionStatus.BLOCKED);
    }
}
