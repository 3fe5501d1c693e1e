/*
 * Single access point that hands out each of the application's service interfaces, from accounts
 * and vouchers to files and mail, plus a setter for a licence key. Which implementations come
 * back, and what the licence key affects, depends on the implementing class.
 */
package se.calrelix.venus.core.service;

import se.calrelix.venus.core.service.file.FileService;
import se.calrelix.venus.core.service.ledger.LedgerService;
import se.calrelix.venus.core.service.mail.MailService;
import se.calrelix.venus.core.service.order.ArticleService;
import se.calrelix.venus.core.service.order.CustomerService;
import se.calrelix.venus.core.service.order.OrderService;

public interface ServiceProvider {

	AccountService getAccountService();
	FinancialYearService getFinancialYearService();
	OrganisationService getOrganisationService();
	UserService getUserService();
	VoucherService getVoucherService();
	TaxAccountService getTaxAccountService();
	LedgerService getLedgerService();
	LicenceService getLicenceService();
	OrderService getOrderService();
	ArticleService getArticleService();
	CustomerService getCustomerService();
	DocumentService getDocumentService();
	PropertyService getPropertyService();
	FileService getFileService();
	MailService getMailService();
	
	void setLicenceKey(String licenceKey);
}
