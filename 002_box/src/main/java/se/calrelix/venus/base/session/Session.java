/*
 * Binds the core services to one organisation: each nested service forwards its call to the
 * matching core service, with the stored database name as the first argument. The nested classes
 * are inner classes, so they share the session's fingerprint and hold no state of their own. The
 * provider is fetched anew through services() on every call. getFinancialYear combines the user
 * service's stored choice with the year list.
 */
package se.calrelix.venus.base.session;

import java.util.List;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.EntityFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.domain.TaxAccount;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.service.ServiceProvider;

/**
 * An organisation in use. Its services call the core services with the organisation's database
 * name.
 */
public class Session {

	private final Organisation organisation;
	/**
	 * The database name, passed as the first argument to every core call made through this
	 * session.
	 */
	private final String fingerprint;
	/**
	 * Each service is an inner instance made with the session, so its calls always use this
	 * session's fingerprint.
	 */
	private final ClientFinancialYearService financialYearService = new ClientFinancialYearService();
	private final ClientPropertyService propertyService = new ClientPropertyService();
	private final ClientTaxAccountService taxAccountService = new ClientTaxAccountService();
	private final ClientCustomerService customerService = new ClientCustomerService();
	private final ClientArticleService articleService = new ClientArticleService();
	private final ClientOrderService orderService = new ClientOrderService();
	private final ClientVoucherService voucherService = new ClientVoucherService();

	/**
	 * Package-private: SessionHandler.getSession creates one per database name and caches it.
	 */
	Session(String databaseName, Organisation organisation) {
		this.fingerprint = databaseName;
		this.organisation = organisation;
	}

	/**
	 * Read on each call, so calls use whatever provider HandlerFactory holds at that moment.
	 */
	private static ServiceProvider services() {
		return HandlerFactory.getServiceProvider();
	}

	public Organisation getOrganisation() {
		return organisation;
	}

	/**
	 * @return the current user's current year of the organisation, else its latest year, or null
	 *         when it has none
	 */
	public FinancialYear getFinancialYear() {
		// The stored current year is looked up by licence key, current user id and organisation
		// id.
		Long id = services().getUserService().getCurrentFinancialYearId(HandlerFactory.getLicenceHandler().getLicenceKey(),
				HandlerFactory.getUserHandler().getCurrentUser().getId(), organisation.getId());
		if (id != null) {
			return financialYearService.find(id);
		}
		// The fallback takes the last element in findAll's order, e.g. with three years it returns
		// years.get(2); an empty list gives null.
		List<FinancialYear> years = financialYearService.findAll();
		return years.isEmpty() ? null : years.get(years.size() - 1);
	}

	public ClientFinancialYearService getFinancialYearService() {
		return financialYearService;
	}

	public ClientPropertyService getPropertyService() {
		return propertyService;
	}

	public ClientTaxAccountService getTaxAccountService() {
		return taxAccountService;
	}

	public ClientCustomerService getCustomerService() {
		return customerService;
	}

	public ClientArticleService getArticleService() {
		return articleService;
	}

	public ClientOrderService getOrderService() {
		return orderService;
	}

	public ClientVoucherService getVoucherService() {
		return voucherService;
	}

	public class ClientFinancialYearService {

		public List<FinancialYear> findAll() {
			return services().getFinancialYearService().findAll(fingerprint);
		}

		public FinancialYear find(Long id) {
			return services().getFinancialYearService().find(fingerprint, id);
		}

		public Long save(VoucherNumberSeries series) {
			return services().getFinancialYearService().save(fingerprint, series);
		}

		public void deleteVoucherNumberSeries(Long id) {
			services().getFinancialYearService().deleteVoucherNumberSeries(fingerprint, id);
		}

		public Long saveImported(FinancialYear financialYear) {
			return services().getFinancialYearService().saveImported(fingerprint, financialYear);
		}

		public Long replace(FinancialYear financialYear) {
			return services().getFinancialYearService().replace(fingerprint, financialYear);
		}
	}

	public class ClientPropertyService {

		public Long save(Property property) {
			return services().getPropertyService().save(fingerprint, property);
		}

		/**
		 * EntityFactory builds the Property for the entity, key and value, and the Property
		 * overload then saves it.
		 */
		public Long save(DomainEntity entity, String key, String value) {
			return save(new EntityFactory().createProperty(entity, key, value));
		}

		public List<Property> findByEntity(DomainEntity entity) {
			return services().getPropertyService().findByEntity(fingerprint, entity);
		}
	}

	public class ClientTaxAccountService {

		public void saveAllAccountsFromList(List<TaxAccount> taxAccounts) {
			services().getTaxAccountService().saveAllAccountsFromList(fingerprint, taxAccounts);
		}

		public List<TaxAccount> findAll() {
			return services().getTaxAccountService().findAll(fingerprint);
		}
	}

	public class ClientCustomerService {

		public Long save(Customer customer) {
			return services().getCustomerService().save(fingerprint, customer);
		}

		public List<Customer> findAll() {
			return services().getCustomerService().findAll(fingerprint);
		}
	}

	public class ClientArticleService {

		public ArticleList saveArticleList(ArticleList articleList) {
			return services().getArticleService().saveArticleList(fingerprint, articleList);
		}

		public List<ArticleList> findAllArticleLists() {
			return services().getArticleService().findAllArticleLists(fingerprint);
		}
	}

	public class ClientOrderService {

		public List<Order> findAll() {
			return services().getOrderService().findAll(fingerprint);
		}

		public Order save(Order order) {
			return services().getOrderService().save(fingerprint, order);
		}
	}

	public class ClientVoucherService {

		public Long save(Voucher voucher) {
			return services().getVoucherService().save(fingerprint, voucher);
		}

		public List<Voucher> getVouchers(Long financialYearId, String seriesLabel) {
			return services().getVoucherService().getVouchers(fingerprint, financialYearId, seriesLabel);
		}
	}
}
