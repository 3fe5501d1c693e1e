/*
 * Decides whether a licence may be used: it must exist, must not be blocked, and must either
 * expire after now or be a subscription.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.Date;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class VerifyLicenceCommand extends AbstractServiceCommand<Boolean> {
    private final String id;

    public VerifyLicenceCommand(String id) {
        this.id = id;
    }

    @Override
    public Boolean execute() {
        LicenceKey licenceKey = getDaoFactory().getLicenceKeyDao().findByPrimaryKey(id);
        // A subscription whose expiry date has passed still passes, while a non-subscription key
        // that expired yesterday fails. A BLOCKED key fails either way.
        return (licenceKey != null && !licenceKey.getSubscriptionStatus().equals(SubscriptionStatus.BLOCKED) 
            && (licenceKey.getExpires().after(new Date()) || licenceKey.isSubscription()));
    }

}
