/*
 * Looks up a licence key and returns the address invoices should go to. When no invoice email is
 * set, it falls back to the customer's general email.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class GetCustomerInvoiceEmailCommand extends AbstractServiceCommand<String> {
   
    private final String licenceKey;
    public GetCustomerInvoiceEmailCommand(String licenceKey) {
        this.licenceKey = licenceKey;
    }

    @Override
    public String execute() {
        LicenceKey key = getDaoFactory().getLicenceKeyDao().findByPrimaryKey(licenceKey);
        // An empty string, not null, is returned when no licence matches the id.
        String result = "";
        if (key != null) {
            String customerInvoiceEmail = key.getCustomerInvoiceEmail();
            // Both null and "" count as unset, so a blank invoice email also falls back to the
            // customer email.
            if (customerInvoiceEmail == null || customerInvoiceEmail.length() == 0) {
                result = key.getCustomerEmail();
            } else {
                result = customerInvoiceEmail;
            }
        }
        return result;
    }

}
