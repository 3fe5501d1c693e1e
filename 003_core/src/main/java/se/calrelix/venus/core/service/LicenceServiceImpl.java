/*
 * Exposes licence administration and licence checks as a Spring bean by wrapping each request in a
 * licence command object and handing it to the shared CommandExecutor. State changes and most
 * lookups that take a user name and password go through executeInTransaction. Checks keyed on a
 * single licence key go through execute. Every call passes null as the executor's second argument,
 * where the other services in this package pass the caller's fingerprint. The class keeps no state
 * beyond the injected executor, so calls can come in any order, but the executor must be set
 * before the first call.
 */
package se.calrelix.venus.core.service;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.licence.Administrator;
import se.calrelix.venus.core.domain.licence.InvoicingInterval;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.LicencePropertyName;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;
import se.calrelix.venus.core.domain.licence.OptionalModule;
import se.calrelix.venus.core.domain.licence.OptionalModuleStatus;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.licence.AddModuleLicenceAssociationCommand;
import se.calrelix.venus.core.service.command.licence.ConfirmLicenceCommand;
import se.calrelix.venus.core.service.command.licence.CreateLicenceCommand;
import se.calrelix.venus.core.service.command.licence.CreateLicencePropertyCommand;
import se.calrelix.venus.core.service.command.licence.CreateTryoutLicenceCommand;
import se.calrelix.venus.core.service.command.licence.DeleteLicencePropertyCommand;
import se.calrelix.venus.core.service.command.licence.FindAllAdministratorsCommand;
import se.calrelix.venus.core.service.command.licence.FindAllAvailableLicensableOptionalModulesCommand;
import se.calrelix.venus.core.service.command.licence.FindAllLicencePropertyNamesCommand;
import se.calrelix.venus.core.service.command.licence.FindAllLicencesCommand;
import se.calrelix.venus.core.service.command.licence.FindAvailableDemoModules;
import se.calrelix.venus.core.service.command.licence.FindLicencesByCustomerIdLikeCommand;
import se.calrelix.venus.core.service.command.licence.FindLicencesByCustomerNameLikeCommand;
import se.calrelix.venus.core.service.command.licence.FindLicencesByIdLikeCommand;
import se.calrelix.venus.core.service.command.licence.FindLicencesBySubscriptionStatusCommand;
import se.calrelix.venus.core.service.command.licence.FindLicencesWithMonitoredOrderIdCommand;
import se.calrelix.venus.core.service.command.licence.GetCustomerIdByLicenceCommand;
import se.calrelix.venus.core.service.command.licence.GetCustomerInvoiceEmailCommand;
import se.calrelix.venus.core.service.command.licence.GetInvoicingIntervalCommand;
import se.calrelix.venus.core.service.command.licence.GetLicenceExpirationDateCommand;
import se.calrelix.venus.core.service.command.licence.GetLicenceMaxNbrOfOrganisationsCommand;
import se.calrelix.venus.core.service.command.licence.GetLicenceMaxNbrOfUsersCommand;
import se.calrelix.venus.core.service.command.licence.GetModuleLicenceAssociationsCommand;
import se.calrelix.venus.core.service.command.licence.GetOptionalModuleIdsCommand;
import se.calrelix.venus.core.service.command.licence.GetSubscriptionStatusCommand;
import se.calrelix.venus.core.service.command.licence.IsConfirmedLicenceCommand;
import se.calrelix.venus.core.service.command.licence.IsLicenceBlockedCommand;
import se.calrelix.venus.core.service.command.licence.IsSubscriptionLicenceCommand;
import se.calrelix.venus.core.service.command.licence.LogSuccessfulLoginCommand;
import se.calrelix.venus.core.service.command.licence.RemoveModuleLicenceAssociationCommand;
import se.calrelix.venus.core.service.command.licence.SaveAdministratorCommand;
import se.calrelix.venus.core.service.command.licence.SetLicenceSubscriptionStatusCommand;
import se.calrelix.venus.core.service.command.licence.SetNbOfOrganisationsCommand;
import se.calrelix.venus.core.service.command.licence.SetNbrOfUsersCommand;
import se.calrelix.venus.core.service.command.licence.UpdateLicenceCommand;
import se.calrelix.venus.core.service.command.licence.UpdateModuleLicenceAssociation;
import se.calrelix.venus.core.service.command.licence.VerifyInvoicingIntervalCommand;
import se.calrelix.venus.core.service.command.licence.VerifyLicenceCommand;
import se.calrelix.venus.core.service.command.licence.VerifyLicenceExistenceCommand;

/**
 * Registered under the bean name "licenceService", so lookups by name must use exactly that
 * string.
 */
@Service("licenceService")
public class LicenceServiceImpl implements LicenceService {

	/**
	 * Spring fills this field after construction when the bean is container-managed; an instance
	 * built by hand with the no-argument constructor keeps it null, and every method would then
	 * throw a NullPointerException.
	 */
	@Autowired
	private CommandExecutor commandExecutor;
	
	/**
	 * Spring instantiates the bean through this constructor and then injects the field above.
	 */
	public LicenceServiceImpl(){}
	
	/**
	 * Lets code outside the container supply the executor directly, so the service works without
	 * field injection.
	 */
	public LicenceServiceImpl(CommandExecutor commandExecutor){
		this.commandExecutor = commandExecutor;
	}
	
	/**
	 * Returns whatever string CreateLicenceCommand produces; the credentials are handed to the
	 * command unchanged, and this class does no checking of its own.
	 */
	public String create(String userName, String password){
		return commandExecutor.executeInTransaction(new CreateLicenceCommand(userName, password), null);
	}

	public String update(LicenceKey licenceKey, String userName, String password){
		return commandExecutor.executeInTransaction(new UpdateLicenceCommand(licenceKey, userName, password), null);
	}

	
	/**
	 * The command's result is ignored, so nothing is returned to the caller.
	 */
	public void save(Administrator admin, String userName, String password){
		commandExecutor.executeInTransaction(new SaveAdministratorCommand(admin,userName,password), null);
	}
	
	/**
	 * A read, yet it runs in a transaction like the other lookups that take credentials; because
	 * of erasure the cast changes nothing at runtime, and a wrong element type would only show
	 * when an element is read.
	 */
	public List<LicenceKey> getLicences(String userName, String password){
		return (List<LicenceKey>)commandExecutor.executeInTransaction(new FindAllLicencesCommand(userName, password), null);
	}
	
	/**
	 * The searches by customer name, customer id and licence id share one pattern: the search text
	 * and credentials go into a dedicated command that runs in a transaction, and its list is
	 * returned unaltered.
	 */
	public List<LicenceKey> getLicencesByCustomerName(String customerName, String userName, String password){
		return commandExecutor.executeInTransaction(new FindLicencesByCustomerNameLikeCommand(customerName, userName, password), null);
	}
	
	public List<LicenceKey> getLicencesByCustomerId(String customerId, String userName, String password){
		return commandExecutor.executeInTransaction(new FindLicencesByCustomerIdLikeCommand(customerId, userName, password), null);
	}
	
	/**
	 * Takes only customer contact data and no credentials, unlike create, so this service asks for
	 * no login before a tryout licence is made; the string comes from the command.
	 */
	@Override
	public String createTryout(String customerName, String contactPerson, String address, String zipCode, String city, String country, String email, String phone) {
		return commandExecutor.executeInTransaction(new CreateTryoutLicenceCommand(customerName, contactPerson, address, zipCode, city, country, email, phone), null);
	}

	/**
	 * Licence checks such as this one run through execute without a transaction; the result stays
	 * a boxed Boolean, so a null from the command reaches the caller unchanged.
	 */
	@Override
	public Boolean verifyLicence(String licenceKey) {
		return commandExecutor.execute(new VerifyLicenceCommand(licenceKey), null);
	}

	@Override
	public List<Administrator> getAdministrators(String userName, String password) {
		return (List<Administrator>)commandExecutor.executeInTransaction(new FindAllAdministratorsCommand(userName, password), null);
	}

	@Override
	public List<LicenceKey> getLicencesById(String id, String userName, String password) {
		return commandExecutor.executeInTransaction(new FindLicencesByIdLikeCommand(id, userName, password), null);
	}

	@Override
	public void deleteLicenceProperty(String licencePropertyName, String userName, String password) {
		commandExecutor.executeInTransaction(new DeleteLicencePropertyCommand(licencePropertyName, userName, password), null);
	}

	@Override
	public void createLicenceProperty(String licencePropertyName, String userName, String password) {
		commandExecutor.executeInTransaction(new CreateLicencePropertyCommand(licencePropertyName, userName, password), null);
	}

	@Override
	public List<LicencePropertyName> getLicencePropertyNames(String userName, String password) {
		return (List<LicencePropertyName>)commandExecutor.executeInTransaction(new FindAllLicencePropertyNamesCommand(userName, password), null);
	}

	/**
	 * Status and invoicing interval are set together in one transaction, so a caller changing the
	 * status must also pass an interval.
	 */
	@Override
	public void setSubscriptionStatus(String licenceKeyId, SubscriptionStatus newStatus, InvoicingInterval newInterval) {
		commandExecutor.executeInTransaction(new SetLicenceSubscriptionStatusCommand(licenceKeyId, newStatus, newInterval), null);
	}

	@Override
	public Boolean isBlocked(String licenceKey) {
		return commandExecutor.execute(new IsLicenceBlockedCommand(licenceKey), null);
	}

	@Override
	public Boolean verifyLicenceExistence(String licenceKey) {
		return commandExecutor.execute(new VerifyLicenceExistenceCommand(licenceKey), null);
	}

	/**
	 * The three interval checks share VerifyInvoicingIntervalCommand and differ only in the
	 * constant passed; for example isSixMonthSubscription passes InvoicingInterval.SIX_MONTHS as
	 * the interval to verify.
	 */
	@Override
	public Boolean isThreeMonthSubscription(String licenceKey) {
		return commandExecutor.execute(new VerifyInvoicingIntervalCommand(licenceKey,InvoicingInterval.THREE_MONTHS), null);
	}

	@Override
	public Boolean isSixMonthSubscription(String licenceKey) {
		return commandExecutor.execute(new VerifyInvoicingIntervalCommand(licenceKey,InvoicingInterval.SIX_MONTHS), null);
	}

	@Override
	public Boolean isTwelveMonthSubscription(String licenceKey) {
		return commandExecutor.execute(new VerifyInvoicingIntervalCommand(licenceKey,InvoicingInterval.TWELVE_MONTHS), null);
	}

	@Override
	public Boolean isSubscription(String licenceKey) {
		return commandExecutor.execute(new IsSubscriptionLicenceCommand(licenceKey), null);
	}

	/**
	 * The command yields a boxed number that intValue unboxes, so a null result throws a
	 * NullPointerException here instead of reaching the caller; getMaxNbrOfOrganisations behaves
	 * the same way.
	 */
	@Override
	public int getMaxNbrOfUsers(String licenceKey) {
		return commandExecutor.execute(new GetLicenceMaxNbrOfUsersCommand(licenceKey), null).intValue();
	}

	@Override
	public int getMaxNbrOfOrganisations(String licenceKey) {
		return commandExecutor.execute(new GetLicenceMaxNbrOfOrganisationsCommand(licenceKey), null).intValue();
	}

	@Override
	public Date getExpirationDate(String licenceKey) {
		return commandExecutor.execute(new GetLicenceExpirationDateCommand(licenceKey), null);
	}

	@Override
	public String getCustomerId(String licenceKey) {
		return commandExecutor.execute(new GetCustomerIdByLicenceCommand(licenceKey), null);
	}

	@Override
	public Set<String> getLicensedModuleIds(String licenceKey) {
		return commandExecutor.execute(new GetOptionalModuleIdsCommand(licenceKey), null);
	}

	/**
	 * Adding and removing a module association each run in their own transaction, so a remove
	 * followed by an add is not atomic as a pair; both return the command's Boolean.
	 */
	@Override
	public Boolean addModuleLicenceAssociation(String licenseKey, String moduleName, OptionalModuleStatus status) {
		return commandExecutor.executeInTransaction(new AddModuleLicenceAssociationCommand(licenseKey,moduleName,status), null);
	}

	@Override
	public Boolean removeModuleLicenceAssociation(String licenseKey, String moduleName) {
		return commandExecutor.executeInTransaction(new RemoveModuleLicenceAssociationCommand(licenseKey,moduleName), null);
	}

	@Override
	public Set<ModuleLicenceAssociation> getModuleLicenceAssociations(String licenseKey) {
		return commandExecutor.execute(new GetModuleLicenceAssociationsCommand(licenseKey), null);
	}

	/**
	 * Takes credentials like the other list lookups but runs through execute without a
	 * transaction; getLicencesBySubscriptionStatus does the same.
	 */
	@Override
	public List<LicenceKey> getLicencesWithMonitoredOrderId(String userName,String password) {
		return commandExecutor.execute(new FindLicencesWithMonitoredOrderIdCommand(userName,password), null);
	}

	/**
	 * A write, so it runs in a transaction even though nothing is returned.
	 */
	@Override
	public void logSuccesfulLogin(String licenceKeyId,String userName) {
		commandExecutor.executeInTransaction(new LogSuccessfulLoginCommand(licenceKeyId,userName), null);
	}

	/**
	 * The hash goes to the confirmation command inside a transaction, and the command's list of
	 * strings is returned as it is.
	 */
	@Override
	public List<String> confirmLicence(String licenseKeyHash) {
		return commandExecutor.executeInTransaction(new ConfirmLicenceCommand(licenseKeyHash), null);
	}

	@Override
	public Set<OptionalModule> findAllAvailableLicensableOptionaModules() {
		return commandExecutor.execute(new FindAllAvailableLicensableOptionalModulesCommand(), null);
	}

	/**
	 * Status and new expiry date are handed over together and applied in one transaction.
	 */
	@Override
	public void updateModuleLicenceAssociation(String licenseKeyId, String licensableOptionalModuleId, OptionalModuleStatus status, Date newExpiryDate) {
		commandExecutor.executeInTransaction(new UpdateModuleLicenceAssociation(licenseKeyId,licensableOptionalModuleId,status,newExpiryDate), null);
	}

	@Override
	public SubscriptionStatus getSubscriptionStatus(String licenseKeyId) {
		return commandExecutor.execute(new GetSubscriptionStatusCommand(licenseKeyId), null);
	}

	@Override
	public InvoicingInterval getInvoicingInterval(String licenseKeyId) {
		return commandExecutor.execute(new GetInvoicingIntervalCommand(licenseKeyId), null);
	}

	@Override
	public Set<OptionalModule> findAvailableDemoModules(String licenseKeyId) {
		return commandExecutor.execute(new FindAvailableDemoModules(licenseKeyId), null);
	}

	@Override
	public String getCustomerInvoiceEmail(String licenseKeyId) {
		return commandExecutor.execute(new GetCustomerInvoiceEmailCommand(licenseKeyId), null);
	}

	/**
	 * Takes an Integer rather than an int, so a null limit can be passed through to the command,
	 * while the matching getters unbox and return int.
	 */
	@Override
	public void setNbrOfUsers(String licenseKeyId, Integer maxNbrOfUsers) {
		commandExecutor.executeInTransaction(new SetNbrOfUsersCommand(licenseKeyId,maxNbrOfUsers), null);
	}

	@Override
	public void setNbrOfOrganisations(String licenseKeyId, Integer maxNbrOfOrganisations) {
		commandExecutor.executeInTransaction(new SetNbOfOrganisationsCommand(licenseKeyId,maxNbrOfOrganisations), null);
	}

	/**
	 * Delegates to IsConfirmedLicenceCommand rather than to the command used by verifyLicence.
	 */
	@Override
	public Boolean isVerified(String licenseKeyId) {
		return commandExecutor.execute(new IsConfirmedLicenceCommand(licenseKeyId), null);
	}

	@Override
	public List<LicenceKey> getLicencesBySubscriptionStatus(SubscriptionStatus subscriptionStatus, String userName, String password) {
		return commandExecutor.execute(new FindLicencesBySubscriptionStatusCommand(subscriptionStatus,userName,password), null);
	}
	
}
