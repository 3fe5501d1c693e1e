/*
 * Returns the invoicing interval stored on the licence key with the given id, or null when no key
 * has that id.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.InvoicingInterval;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class GetInvoicingIntervalCommand extends AbstractServiceCommand<InvoicingInterval>{

    private final String licenceKey;
    
    public GetInvoicingIntervalCommand(String licenceKey) {
        this.licenceKey = licenceKey;
    }
    
    @Override
    public InvoicingInterval execute() {
        LicenceKey key = getDaoFactory().getLicenceKeyDao().findByPrimaryKey(licenceKey);
        // The null check guards the getter, so an unknown id yields null rather than an exception.
        return (key == null ? null : key.getInvoicingInterval());
    }
}
