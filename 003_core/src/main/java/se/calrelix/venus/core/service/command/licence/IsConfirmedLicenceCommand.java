/*
 * Reports whether a licence key is confirmed, meaning its raw subscription status is anything
 * other than UNCONFIRMED.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Vi behöver få reda på om en licensnyckel är bekräftad eller inte.
 */
public class IsConfirmedLicenceCommand extends AbstractServiceCommand<Boolean> {

    private final String id;

    public IsConfirmedLicenceCommand(String id) {
        this.id = id;
    }

    @Override
    public Boolean execute() {
        LicenceKey licenceKey = getDaoFactory().getLicenceKeyDao().findByPrimaryKey(id);
        // The raw status is compared, and equals is called on the constant, so a null raw status
        // counts as confirmed.
        return !SubscriptionStatus.UNCONFIRMED.equals(licenceKey.getRawSubscriptionStatus());
    }
}
