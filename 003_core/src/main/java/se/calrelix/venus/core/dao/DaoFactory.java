package se.calrelix.venus.core.dao;

import se.calrelix.venus.core.dao.accounting.AccountDao;
import se.calrelix.venus.core.dao.accounting.AccountingPlanDao;
import se.calrelix.venus.core.dao.accounting.FinancialYearDao;
import se.calrelix.venus.core.dao.accounting.TaxAccountDao;
import se.calrelix.venus.core.dao.accounting.TransactionRecordDao;
import se.calrelix.venus.core.dao.accounting.VoucherDao;
import se.calrelix.venus.core.dao.accounting.VoucherNumberSeriesDao;
import se.calrelix.venus.core.dao.file.FileEntityDao;
import se.calrelix.venus.core.dao.ledger.BusinessEventDao;
import se.calrelix.venus.core.dao.licence.AdministratorDao;
import se.calrelix.venus.core.dao.licence.LicenceKeyDao;
import se.calrelix.venus.core.dao.licence.LicencePropertyDao;
import se.calrelix.venus.core.dao.licence.LicencePropertyNameDao;
import se.calrelix.venus.core.dao.licence.OptionalModuleDao;
import se.calrelix.venus.core.dao.meta.OrganisationDao;
import se.calrelix.venus.core.dao.meta.UserOrganisationAssociationDao;
import se.calrelix.venus.core.dao.meta.VenusUserDao;
import se.calrelix.venus.core.dao.order.ArticleDao;
import se.calrelix.venus.core.dao.order.ArticleDataDao;
import se.calrelix.venus.core.dao.order.ArticleListDao;
import se.calrelix.venus.core.dao.order.CustomerDao;
import se.calrelix.venus.core.dao.order.InvoiceDao;
import se.calrelix.venus.core.dao.order.OrderDao;
import se.calrelix.venus.core.dao.property.PropertyDao;

/**
 * Factory for all daos
 * 
 * 
 */
public interface DaoFactory {
	
	/**
	 * Gets {@link VoucherDao}
	 * 
	 * @return dao
	 */
	public VoucherDao getVoucherDao();
	/**
	 * Gets {@link VoucherNumberSeriesDao}
	 * 
	 * @return dao
	 */
	public VoucherNumberSeriesDao getVoucherNumberSeriesDao();
	/**
	 * Gets TransactionRecordDao
	 * 
	 * @return dao TransactionRecordDao
	 */
	public TransactionRecordDao getTransactionRecordDao();
	/**
	 * Gets {@link FinancialYearDao}
	 * 
	 * @return dao
	 */
	public FinancialYearDao getFinancialYearDao();
	/**
	 * Gets {@link AccountingPlanDao}
	 * 
	 * @return dao
	 */
	public AccountingPlanDao getAccountingPlanDao();
	/**
	 * Gets {@link AccountDao}
	 * 
	 * @return dao
	 */
	public AccountDao getAccountDao();
	/**
	 * Gets {@link AdministratorDao}
	 * 
	 * @return AdministratorDao
	 */
	public AdministratorDao getAdministratorDao();
	
	/**
	 * Gets {@link LicenceKeyDao}
	 * 
	 * @return LicenceKeyDao
	 */
	public LicenceKeyDao getLicenceKeyDao();
	
	/**
	 * Gets {@link LicencePropertyDao}
	 * 
	 * @return LicencePropertyDao
	 */
	public LicencePropertyDao getLicencePropertyDao();
	
	/**
	 * Gets {@link LicencePropertyNameDao}
	 * 
	 * @return LicencePropertyNameDao
	 */
	public LicencePropertyNameDao getLicencePropertyNameDao();
	
	/**
	 * Gets {@link OrganisationDao}
	 * 
	 * @return organisationDao
	 */
	public OrganisationDao getOrganisationDao();
	
	/**
	 * Gets {@link VenusUserDao}
	 * 
	 * @return venusUserDao
	 */
	public VenusUserDao getVenusUserDao();
	
	/**
	 * Gets {@link TaxAccountDao}
	 * 
	 * @return TaxAccountDao
	 */
	public TaxAccountDao getTaxAccountDao();
	
	/**
	 * Gets {@link UserOrganisationAssociationDao}
	 * 
	 * @return UserOrganisationAssociationDao
	 */
	public UserOrganisationAssociationDao getUserOrganisationAssociationDao();
	
	/**
	 * Gets {@link CustomerDao}
	 * 
	 * @return customerDao
	 */
	public CustomerDao getCustomerDao();
	
	/** 
	 * Gets {@link FileEntityDao}
	 * 
	 * @return fileEntityDao
	 */
	public FileEntityDao getFileEntityDao();
	
	/**
	 * Gets {@link PropertyDao}
	 * 
	 * @return PropertyDao
	 */
	public PropertyDao getPropertyDao();

	/**
	 * 
	 * @return BusinessEventDao
	 */
	public BusinessEventDao getBusinessEventDao();

	/**
	 * 
	 * @return InvoiceDao
	 */
	public InvoiceDao getInvoiceDao();
	
	/**
	 * 
	 * @return ArticleDao
	 */
	public ArticleDao getArticleDao();
	
	/**
	 * 
	 * @return ArticleListDao
	 */
	public ArticleListDao getArticleListDao();
	
	/**
	 * 
	 * @return ArticleDataDao
	 */
	public ArticleDataDao getArticleDataDao();
	
	/**
	 * 
	 * @return OptionalModuleDao
	 */
	public OptionalModuleDao getOptionalModuleDao();
	
	/**
	 * 
	 * @return OrderDao
	 */
	public OrderDao getOrderDao();
	
	
}
