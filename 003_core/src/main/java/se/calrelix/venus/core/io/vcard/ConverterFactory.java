/*
 * Creates xCard converters: each call returns a new converter bound to the given customer, or to
 * the given organisation and user, with no state kept in the factory.
 */
package se.calrelix.venus.core.io.vcard;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.VenusUser;

public class ConverterFactory {
    public ConverterFactory() {
        
    }
    
    public CustomerToXcardConverter getCustomerConverter(Customer customer) {
        return new CustomerToXcardConverter(customer);
    }
    
    public OrganisationToXcardConverter getOrganisationConverter(Organisation organisation, VenusUser user) {
        return new OrganisationToXcardConverter(organisation, user);
    }
}
