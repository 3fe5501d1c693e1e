/*
 * Changes a licence key's subscription status and invoicing interval together, and stamps the
 * change with the current time.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.Date;

import se.calrelix.venus.core.domain.licence.InvoicingInterval;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Detta kommando kan byta status på prenumerationen
 */
public class SetLicenceSubscriptionStatusCommand extends AbstractServiceCommand<Void> {
    private final String id;
    private final SubscriptionStatus status;
    private final InvoicingInterval invoicingInterval;

    /**
     * Status and interval are stored as given, null included.
     */
    public SetLicenceSubscriptionStatusCommand(String id, SubscriptionStatus status, InvoicingInterval invoicingInterval) {
        this.id = id;
        this.status = status;
        this.invoicingInterval = invoicingInterval;
    }

    @Override
    public Void execute() {
        LicenceKey key = getDaoFactory().getLicenceKeyDao().findByPrimaryKey(id);
        // Precondition: the id must match a stored licence key, because the key is used without a
        // null check.
        key.setSubscriptionStatus(status);
        key.setInvoicingInterval(invoicingInterval);
        // The timestamp is set on every call, even when the status and interval are unchanged.
        key.setSubscriptionChanged(new Date());
        return null;
    }

}
