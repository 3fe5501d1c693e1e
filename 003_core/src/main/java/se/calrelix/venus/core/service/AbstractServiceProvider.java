/*
 * Hands out service objects for each service interface, building each one at most once through the
 * subclass hook createServiceObject and returning the same cached instance on later calls. Every
 * public getter funnels into getService with its interface's Class object, so the cache map is the
 * only state the getters share. Subclasses decide how objects are built and how the licence key is
 * checked; the key is set through setLicenceKey and read back through getLicenceKey. Only the
 * organisation and user getters trigger that check.
 */
package se.calrelix.venus.core.service;

import java.util.HashMap;
import java.util.Map;

import se.calrelix.venus.core.service.file.FileService;
import se.calrelix.venus.core.service.ledger.LedgerService;
import se.calrelix.venus.core.service.mail.MailService;
import se.calrelix.venus.core.service.order.ArticleService;
import se.calrelix.venus.core.service.order.CustomerService;
import se.calrelix.venus.core.service.order.OrderService;

public abstract class AbstractServiceProvider implements ServiceProvider {

    /**
     * Keyed by the requested interface class. Entries are never removed, so a provider keeps the
     * first object built for each interface for its whole life.
     */
    private final Map<Class, Object> servicesCache = new HashMap<Class, Object>();
    /**
     * Stays null until setLicenceKey is called; subclasses see it only through getLicenceKey.
     */
    private String licenceKey = null; 
    
    @SuppressWarnings("unchecked")
    protected <T> T getService(Class<T> clazz) {
        // Uses containsKey rather than a null check, so if createServiceObject returns null, that
        // null is cached and the factory is not called again for the same class.
        if(!servicesCache.containsKey(clazz)) { 
            servicesCache.put(clazz, createServiceObject(clazz));
        }
        // The unchecked cast holds only if createServiceObject returned an instance of clazz;
        // otherwise the ClassCastException surfaces at the caller's assignment, not here.
        return (T) servicesCache.get(clazz);
    }    
    
    /**
     * Called at most once per class by getService, on the first request for that interface.
     */
    protected abstract <T> T createServiceObject(Class<T> clazz);
    
    protected abstract void checkLicenceKey();
    
    @Override
    public AccountService getAccountService() {
        return getService(AccountService.class);
    }

    @Override
    public FinancialYearService getFinancialYearService() {
        return getService(FinancialYearService.class);
    }

    @Override
    public OrganisationService getOrganisationService() {
        // Runs before the cache lookup on every call, so the check applies even when the service
        // object is already cached.
        checkLicenceKey();
        return getService(OrganisationService.class);
    }

    @Override
    public UserService getUserService() {
        checkLicenceKey();
        return getService(UserService.class);
    }

    @Override
    public VoucherService getVoucherService() {
        return getService(VoucherService.class);
    }

    @Override
    public TaxAccountService getTaxAccountService() {
        return getService(TaxAccountService.class);
    }

    @Override
    public LedgerService getLedgerService() {
        return getService(LedgerService.class);
    }

    @Override
    public LicenceService getLicenceService() {
        return getService(LicenceService.class);
    }

    @Override
    public OrderService getOrderService() {
        return getService(OrderService.class);
    }

    @Override
    public ArticleService getArticleService() {
        return getService(ArticleService.class);
    }

    @Override
    public CustomerService getCustomerService() {
        return getService(CustomerService.class);
    }

    @Override
    public DocumentService getDocumentService() {
        return getService(DocumentService.class);
    }

    @Override
    public PropertyService getPropertyService() {
        return getService(PropertyService.class);
    }

    @Override
    public FileService getFileService() {
        return getService(FileService.class);
    }

    @Override
    public MailService getMailService() {
        return getService(MailService.class);
    }

    protected String getLicenceKey() {
        return licenceKey;
    }
    
    @Override
    public void setLicenceKey(String licenceKey) {
        this.licenceKey = licenceKey;
    }
}
