/*
 * Declares licence management: creating and updating licence keys, looking up licences and
 * administrators, keeping properties, managing optional module associations, querying
 * subscriptions and limits, and logging logins. Unlike the other services, most signatures here
 * take the fingerprint last. The administrative lookups also take an authenticationInformation
 * string just before it. A few methods take no fingerprint at all, such as creating a tryout
 * licence or listing all licensable optional modules.
 */
package se.calrelix.venus.core.service;

import java.util.Date;
import java.util.List;
import java.util.Set;

import se.calrelix.venus.core.domain.licence.Administrator;
import se.calrelix.venus.core.domain.licence.InvoicingInterval;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.LicencePropertyName;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;
import se.calrelix.venus.core.domain.licence.OptionalModule;
import se.calrelix.venus.core.domain.licence.OptionalModuleStatus;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;

public interface LicenceService {
    
    /**
     * Takes a customer id and returns a String; the fingerprint comes second here, as in most of
     * this interface.
     */
    String create(String customerId, String fingerprint);

    /**
     * Takes the customer's contact details and a module id, but no fingerprint or authentication
     * information.
     */
    String createTryout(String customerId, String customerName, String street, String zipcode, String city, String email, String moduleId, String phoneNumber);

    /**
     * Combines an existing LicenceKey with a product key string and returns a String result.
     */
    String update(LicenceKey licenceKey, String productKey, String fingerprint);

    void save(Administrator administrator, String authenticationInformation, String fingerprint);

    List<LicenceKey> getLicences(String authenticationInformation, String fingerprint);

    List<Administrator> getAdministrators(String authenticationInformation, String fingerprint);

    List<LicenceKey> getLicencesByCustomerName(String customerName, String authenticationInformation, String fingerprint);

    List<LicenceKey> getLicencesByCustomerId(String customerId, String authenticationInformation, String fingerprint);

    List<LicenceKey> getLicencesById(String licenceId, String authenticationInformation, String fingerprint);
    
    List<LicenceKey> getLicencesWithMonitoredOrderId(String authenticationInformation, String fingerprint);

    Set<String> getLicensedModuleIds(String fingerprint);
    
    Set<ModuleLicenceAssociation> getModuleLicenceAssociations(String fingerprint);

    Set<OptionalModule> findAllAvailableLicensableOptionaModules();

    Set<OptionalModule> findAvailableDemoModules(String fingerprint);

    void updateModuleLicenceAssociation(String fingerprint, String moduleId, OptionalModuleStatus status, Date expirationDate);

    /**
     * Add and remove return Boolean, while updateModuleLicenceAssociation returns nothing and also
     * takes an expiration date.
     */
    Boolean addModuleLicenceAssociation(String fingerprint, String moduleId, OptionalModuleStatus status);

    /**
     * The argument order is the reverse of addModuleLicenceAssociation: module id first,
     * fingerprint second.
     */
    Boolean removeModuleLicenceAssociation(String moduleId, String fingerprint);

    Boolean verifyLicence(String fingerprint);

    Boolean verifyLicenceExistence(String fingerprint);

    Boolean isSubscription(String fingerprint);

    /**
     * These interval checks sit beside getInvoicingInterval, which returns the interval itself as
     * an InvoicingInterval value.
     */
    Boolean isThreeMonthSubscription(String fingerprint);

    Boolean isSixMonthSubscription(String fingerprint);

    Boolean isTwelveMonthSubscription(String fingerprint);
    
    void setSubscriptionStatus(String fingerprint, SubscriptionStatus subscriptionStatus, InvoicingInterval invoicingInterval);

    /**
     * Returns a primitive int, so an implementation has no null to report an unknown limit.
     */
    int getMaxNbrOfUsers(String fingerprint);
    
    int getMaxNbrOfOrganisations(String fingerprint);

    Date getExpirationDate(String fingerprint);

    String getCustomerId(String fingerprint);
    
    void createLicenceProperty(String propertyName, String propertyValue, String fingerprint);
    
    /**
     * Deletion needs a licence id as well as the property name, while createLicenceProperty takes
     * only the name and value.
     */
    void deleteLicenceProperty(String propertyName, String licencieId, String fingerprint);

    List<LicencePropertyName> getLicencePropertyNames(String AuthenticationInformation, String fingerprint);

    Boolean isBlocked(String fingerprint);

    void logSuccesfulLogin(String userName, String fingerprint);

    /**
     * Returns a list of strings rather than a single flag.
     */
    List<String> confirmLicence(String fingerprint);

    SubscriptionStatus getSubscriptionStatus(String fingerprint);

    InvoicingInterval getInvoicingInterval(String fingerprint);

    String getCustomerInvoiceEmail(String fingerprint);

    void setNbrOfUsers(String fingerprint, Integer nbrOfUsers);

    void setNbrOfOrganisations(String fingerprint, Integer nbrOfOrganisations);

    Boolean isVerified(String fingerprint);

    /**
     * Filters the administrative licence lookups by a SubscriptionStatus value, with the same
     * authentication and fingerprint arguments as the other lookups.
     */
    List<LicenceKey> getLicencesBySubscriptionStatus(SubscriptionStatus subscriptionStatus, String authenticationInformation, String fingerprint);
}
