/*
 * Checks whether a licence key's invoicing interval equals the given one; an unknown id gives
 * false.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.InvoicingInterval;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class VerifyInvoicingIntervalCommand extends AbstractServiceCommand<Boolean> {

    private final String licenceKey;
    private final InvoicingInterval status;

    public VerifyInvoicingIntervalCommand(String licenceKey, InvoicingInterval status) {
        this.licenceKey = licenceKey;
        this.status = status;
    }

    @Override
    public Boolean execute() {
        LicenceKey keyObject = getDaoFactory().getLicenceKeyDao().findByPrimaryKey(licenceKey);
        // The intervals are compared by reference with ==, so a null argument matches a key whose
        // interval is null.
        return (keyObject != null && keyObject.getInvoicingInterval() == status);
    }

}
