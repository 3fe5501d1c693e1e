/*
 * Reports whether the licence key with the given id is a subscription licence; unknown ids give
 * false.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class IsSubscriptionLicenceCommand extends AbstractServiceCommand<Boolean> {
    private final String id;

    public IsSubscriptionLicenceCommand(String id) {
        this.id = id;
    }

    @Override
    public Boolean execute() {
        LicenceKey licenceKey = getDaoFactory().getLicenceKeyDao().findByPrimaryKey(id);
        // The null check comes first, so isSubscription is called only on a found key.
        return licenceKey != null && licenceKey.isSubscription();
    }
}
