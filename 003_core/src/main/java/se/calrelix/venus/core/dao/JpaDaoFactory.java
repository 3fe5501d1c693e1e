/*
 * Builds the data-access object behind every DaoFactory accessor on top of one EntityManager
 * supplied at construction. Each getter creates a fresh Jpa-prefixed implementation and passes it
 * that same manager. Nothing is cached, so repeated calls return distinct objects, yet all of them
 * work through one shared persistence context and whatever transaction that manager is in. The
 * factory holds no other state and needs no call order beyond construction.
 */
package se.calrelix.venus.core.dao;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.accounting.AccountDao;
import se.calrelix.venus.core.dao.accounting.AccountingPlanDao;
import se.calrelix.venus.core.dao.accounting.FinancialYearDao;
import se.calrelix.venus.core.dao.accounting.JpaAccountDao;
import se.calrelix.venus.core.dao.accounting.JpaAccountingPlanDao;
import se.calrelix.venus.core.dao.accounting.JpaFinancialYearDao;
import se.calrelix.venus.core.dao.accounting.JpaTaxAccountDao;
import se.calrelix.venus.core.dao.accounting.JpaTransactionRecordDao;
import se.calrelix.venus.core.dao.accounting.JpaVoucherDao;
import se.calrelix.venus.core.dao.accounting.JpaVoucherNumberSeriesDao;
import se.calrelix.venus.core.dao.accounting.TaxAccountDao;
import se.calrelix.venus.core.dao.accounting.TransactionRecordDao;
import se.calrelix.venus.core.dao.accounting.VoucherDao;
import se.calrelix.venus.core.dao.accounting.VoucherNumberSeriesDao;
import se.calrelix.venus.core.dao.file.FileEntityDao;
import se.calrelix.venus.core.dao.file.JpaFileEntityDao;
import se.calrelix.venus.core.dao.ledger.BusinessEventDao;
import se.calrelix.venus.core.dao.ledger.JpaBusinessEventDao;
import se.calrelix.venus.core.dao.licence.AdministratorDao;
import se.calrelix.venus.core.dao.licence.JpaAdministratorDao;
import se.calrelix.venus.core.dao.licence.JpaLicenceKeyDao;
import se.calrelix.venus.core.dao.licence.JpaLicencePropertyDao;
import se.calrelix.venus.core.dao.licence.JpaLicencePropertyNameDao;
import se.calrelix.venus.core.dao.licence.JpaOptionalModuleDao;
import se.calrelix.venus.core.dao.licence.LicenceKeyDao;
import se.calrelix.venus.core.dao.licence.LicencePropertyDao;
import se.calrelix.venus.core.dao.licence.LicencePropertyNameDao;
import se.calrelix.venus.core.dao.licence.OptionalModuleDao;
import se.calrelix.venus.core.dao.meta.JpaOrganisationDao;
import se.calrelix.venus.core.dao.meta.JpaUserOrganisationAssociationDao;
import se.calrelix.venus.core.dao.meta.JpaVenusUserDao;
import se.calrelix.venus.core.dao.meta.OrganisationDao;
import se.calrelix.venus.core.dao.meta.UserOrganisationAssociationDao;
import se.calrelix.venus.core.dao.meta.VenusUserDao;
import se.calrelix.venus.core.dao.order.ArticleDao;
import se.calrelix.venus.core.dao.order.ArticleDataDao;
import se.calrelix.venus.core.dao.order.ArticleListDao;
import se.calrelix.venus.core.dao.order.CustomerDao;
import se.calrelix.venus.core.dao.order.InvoiceDao;
import se.calrelix.venus.core.dao.order.JpaArticleDao;
import se.calrelix.venus.core.dao.order.JpaArticleDataDao;
import se.calrelix.venus.core.dao.order.JpaArticleListDao;
import se.calrelix.venus.core.dao.order.JpaCustomerDao;
import se.calrelix.venus.core.dao.order.JpaInvoiceDao;
import se.calrelix.venus.core.dao.order.JpaOrderDao;
import se.calrelix.venus.core.dao.order.OrderDao;
import se.calrelix.venus.core.dao.property.JpaPropertyDao;
import se.calrelix.venus.core.dao.property.PropertyDao;

/**
 * Factory for all daos
 * 
 * 
 */
public class JpaDaoFactory implements DaoFactory {

	/**
	 * Shared by every dao this factory creates; it is final, so working against a different
	 * manager means building a new factory.
	 */
	private final EntityManager entityManager;

	/**
	 * The manager is stored as given, without a null check, and handed unchanged to each dao built
	 * later.
	 */
	public JpaDaoFactory(EntityManager entityManager) {
		this.entityManager = entityManager;
	}
	
	/**
	 * Gets {@link VoucherDao}
	 * 
	 * @return JpaVoucherDao
	 */
	public VoucherDao getVoucherDao(){
		// A new voucher dao is built on each call; callers may keep one instance or ask again,
		// since every instance reaches the same manager.
		return new JpaVoucherDao(entityManager);
	}
	
	/**
	 * Gets {@link VoucherNumberSeriesDao}
	 * 
	 * @return JpaVoucherNumberSeriesDao
	 */
	public VoucherNumberSeriesDao getVoucherNumberSeriesDao() {
		// Number series access goes through the same manager as the voucher dao, so both work in
		// one persistence context.
		return new JpaVoucherNumberSeriesDao(entityManager);
	}
	
	/**
	 * Gets JpaTransactionRecordDao
	 * 
	 * @return dao TransactionRecordDao
	 */
	public TransactionRecordDao getTransactionRecordDao(){
		// A fresh transaction record dao, sharing the manager with the other accounting daos from
		// this factory.
		return new JpaTransactionRecordDao(entityManager);
	}
	
	/**
	 * Gets {@link FinancialYearDao}
	 * 
	 * @return JpaFinancialYearDao
	 */
	public FinancialYearDao getFinancialYearDao(){
		// A new financial year dao per call, built on the shared manager like every other getter
		// here.
		return new JpaFinancialYearDao(entityManager);
	}
	
	/**
	 * Gets {@link AccountingPlanDao}
	 * 
	 * @return JpaAccountingPlanDao
	 */
	public AccountingPlanDao getAccountingPlanDao() {
		// Accounting plan access is built the same way; no state is kept between calls.
		return new JpaAccountingPlanDao(entityManager);
	}
	
	/**
	 * Gets {@link AccountDao}
	 * 
	 * @return JpaAccountDao
	 */
	public AccountDao getAccountDao() {
		// A new account dao; it shares the manager with the accounting plan and tax account daos.
		return new JpaAccountDao(entityManager);
	}
	
	/**
	 * Gets {@link AdministratorDao}
	 * 
	 * @return AdministratorDao
	 */
	public AdministratorDao getAdministratorDao() {
		// The licence-area daos (administrator, key, property, property name and optional module)
		// are each created fresh on the shared manager.
		return new JpaAdministratorDao(entityManager);
	}
	
	/**
	 * Gets {@link LicenceKeyDao}
	 * 
	 * @return LicenceKeyDao
	 */
	public LicenceKeyDao getLicenceKeyDao() {
		// A new licence key dao per call; it is tied to the other licence daos only through the
		// common manager.
		return new JpaLicenceKeyDao(entityManager);
	}
	
	/**
	 * Gets {@link LicencePropertyDao}
	 * 
	 * @return LicencePropertyDao
	 */
	public LicencePropertyDao getLicencePropertyDao() {
		// A fresh licence property dao on the shared manager.
		return new JpaLicencePropertyDao(entityManager);
	}
	
	/**
	 * Gets {@link LicencePropertyNameDao}
	 * 
	 * @return LicencePropertyNameDao
	 */
	public LicencePropertyNameDao getLicencePropertyNameDao() {
		// A fresh licence property name dao on the shared manager.
		return new JpaLicencePropertyNameDao(entityManager);
	}
	
	/**
	 * Gets {@link OrganisationDao}
	 * 
	 * @return organisationDao
	 */
	public OrganisationDao getOrganisationDao() {
		// Organisation, user and user-organisation association daos share one manager, so their
		// work lands in a single persistence context.
		return new JpaOrganisationDao(entityManager);
	}
	
	/**
	 * Gets {@link VenusUserDao}
	 * 
	 * @return venusUserDao
	 */
	public VenusUserDao getVenusUserDao() {
		// A new user dao per call, over the same manager.
		return new JpaVenusUserDao(entityManager);
	}
	
	/**
	 * Gets {@link TaxAccountDao}
	 * 
	 * @return TaxAccountDao
	 */
	public TaxAccountDao getTaxAccountDao() {
		// The tax account dao is created like the other accounting daos, with nothing cached.
		return new JpaTaxAccountDao(entityManager);
	}
	
	/**
	 * Gets {@link UserOrganisationAssociationDao}
	 * 
	 * @return UserOrganisationAssociationDao
	 */
	public UserOrganisationAssociationDao getUserOrganisationAssociationDao() {
		// A fresh association dao on the shared manager.
		return new JpaUserOrganisationAssociationDao(entityManager);
	}
	
	/**
	 * Gets {@link CustomerDao}
	 * 
	 * @return customerDao
	 */
	public CustomerDao getCustomerDao() {
		// The order-area daos (customer, invoice, article, article list, article data and order)
		// are each built new on the shared manager.
		return new JpaCustomerDao(entityManager);
	}
	
	/** 
	 * Gets {@link FileEntityDao}
	 * 
	 * @return fileEntityDao
	 */
	public FileEntityDao getFileEntityDao() {
		// A new file entity dao per call, on the shared manager.
		return new JpaFileEntityDao(entityManager);
	}
	
	/**
	 * Gets {@link PropertyDao}
	 * 
	 * @return PropertyDao
	 */
	public PropertyDao getPropertyDao() {
		// A new property dao per call, on the shared manager.
		return new JpaPropertyDao(entityManager);
	}
	
	/**
	 * 
	 * @return BusinessEventDao
	 */
	public BusinessEventDao getBusinessEventDao()
	{
		// A fresh business event dao, sharing the manager with all other daos here.
		return new JpaBusinessEventDao(entityManager);
	}
	
	/**
	 * 
	 * @return InvoiceDao
	 */
	public InvoiceDao getInvoiceDao()
	{
		// A new invoice dao, in the same persistence context as the customer and order daos.
		return new JpaInvoiceDao(entityManager);
	}
	
	/**
	 * 
	 * @return ArticleDao
	 */
	public ArticleDao getArticleDao() {
		// A fresh article dao on the shared manager.
		return new JpaArticleDao(entityManager);
	}
	
	/**
	 * 
	 * @return ArticleListDao
	 */
	public ArticleListDao getArticleListDao() {
		// A fresh article list dao on the shared manager.
		return new JpaArticleListDao(entityManager);
	}
	
	/**
	 * 
	 * @return ArticleDataDao
	 */
	public ArticleDataDao getArticleDataDao() {
		// A fresh article data dao on the shared manager.
		return new JpaArticleDataDao(entityManager);
	}
	
	/**
	 * 
	 * @return OptionalModuleDao
	 */
	public OptionalModuleDao getOptionalModuleDao() {
		// A new optional module dao on the shared manager, like the other licence daos.
		return new JpaOptionalModuleDao(entityManager);
	}
	
	/**
	 * 
	 * @return OrderDao
	 */
	public OrderDao getOrderDao() {
		// A new order dao on the same manager; as with every getter here, each call returns a
		// separate object.
		return new JpaOrderDao(entityManager);
	}
	
}
