/*
 * Returns the subscription status of the licence key with the given id, or null when no key
 * matches.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class GetSubscriptionStatusCommand extends AbstractServiceCommand<SubscriptionStatus> {
    private final String licenceKey;
    
    public GetSubscriptionStatusCommand(String licenceKey) {
        this.licenceKey = licenceKey;
    }

    @Override
    public SubscriptionStatus execute() {
        LicenceKey key = getDaoFactory().getLicenceKeyDao().findByPrimaryKey(licenceKey);
        if (key != null) {
            // This reads getSubscriptionStatus, while IsConfirmedLicenceCommand reads
            // getRawSubscriptionStatus instead.
            return key.getSubscriptionStatus();
        }
        return null;
    }
}
