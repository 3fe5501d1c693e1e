/*
 * Produces the top node of an organisation export. It combines the organisation's own fields with
 * nested exports of its tax accounts, properties, financial years, customers, article lists and
 * orders. Every database lookup goes through the session of the organisation's database, fetched
 * once in the constructor. Customers, article lists and orders are read during getXmlNode and
 * added only when the service returns a non-empty list. The properties and financial years nodes
 * are added even when empty.
 */
package se.calrelix.venus.box.exporting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.box.BoxLocale;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.order.Order;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.Base64Coder;

class OrganisationNodeExporter extends DefaultXmlNodeExporter {

	private Organisation             organisation;
	private List<FinancialYear>      financialYears = new ArrayList<FinancialYear>();
	private Session                  session;

	/**
	 * Uses the session of the organisation's database.
	 */
	OrganisationNodeExporter(Organisation organisation, List<FinancialYear> financialYears) {
		this.organisation = organisation;
		// The years are copied into this exporter's own list, so later changes to the caller's
		// list do not change what is exported.
		this.financialYears.addAll(financialYears);
		this.session = HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName());
	}

	public XmlNode getXmlNode() {
		XmlNode result = BoxDocumentNode.ORGANISATION.createNode();
		// Organisation
		result.addAttribute("id", organisation.getDatabaseName().substring(0, organisation.getDatabaseName().lastIndexOf("_")));
		if (organisation.getBankgiro() != null && !organisation.getBankgiro().equals(""))
			result.addAttribute("bankgiro", organisation.getBankgiro());
		if (organisation.getPlusgiro() != null && !organisation.getPlusgiro().equals(""))
			result.addAttribute("plusgiro", organisation.getPlusgiro());
		result.addAttribute("is-vat-registered", String.valueOf(organisation.isVatRegistered()));
		result.addAttribute("is-simplified-closing", String.valueOf(organisation.isSimplifiedClosing()));
		result.addAttribute("name", organisation.getName());
		// Lowercasing uses the locale from BoxLocale rather than the platform default.
		result.addAttribute("organisation-type", organisation.getOrganisationType().getLabel().toLowerCase(BoxLocale.getDefaultLocale()));
		if (organisation.getCorporateIdentityNumber() != null && !organisation.getCorporateIdentityNumber().equals(""))
			result.addChild(BoxDocumentNode.CORPORATE_IDENTITY_NUMBER.createNode(organisation.getCorporateIdentityNumber()));
		if (organisation.getLogotype() != null)
			result.addChild(BoxDocumentNode.LOGOTYPE.createNode(Base64Coder.encodeLines(organisation.getLogotypeAsByteArray())));
		if (organisation.getSeat() != null && !organisation.getSeat().equals(""))
			result.addChild(BoxDocumentNode.SEAT.createNode(organisation.getSeat()));
		result.addAttribute("vat-period", organisation.getOrganisationVatPeriod().getLabel());
		XmlNode invoiceAddress = new AddressNodeExporter(organisation.getInvoiceAddress()).getXmlNode();
		// A null node from AddressNodeExporter means that address is left out, and only non-null
		// nodes are labelled and added.
		if (invoiceAddress != null) {
			invoiceAddress.addAttribute("label", "invoice");
			result.addChild(invoiceAddress);
		}
		XmlNode deliveryAddress = new AddressNodeExporter(organisation.getDeliveryAddress()).getXmlNode();
		if (deliveryAddress != null) {
			deliveryAddress.addAttribute("label", "delivery");
			result.addChild(deliveryAddress);
		}
		// If phone.
		if (organisation.getPhone() != null && !organisation.getPhone().equals("")) {
			XmlNode phoneNode = BoxDocumentNode.PHONE.createNode(organisation.getPhone());
			phoneNode.addAttribute("label", "phone");
			result.addChild(phoneNode);
		}
		// If fax.
		if (organisation.getFax() != null && !organisation.getFax().equals("")) {
			// Fax goes into a phone node too, and the label attribute is what tells phone and fax
			// apart.
			XmlNode faxNode = BoxDocumentNode.PHONE.createNode(organisation.getFax());
			faxNode.addAttribute("label", "fax");
			result.addChild(faxNode);
		}
		// If e-mail address.
		if (organisation.getEmail() != null && !organisation.getEmail().equals(""))
			result.addChild(BoxDocumentNode.EMAIL_ADDRESS.createNode(organisation.getEmail()));
		// If homepage.
		if (organisation.getHomepage() != null && !organisation.getHomepage().equals(""))
			result.addChild(BoxDocumentNode.HOMEPAGE.createNode(organisation.getHomepage()));
		// Tax accounts.
		XmlNode taxAccounts = new TaxAccountsNodeExporter(organisation).getXmlNode();
		result.addChild(taxAccounts);
		// Properties.
		XmlNode propertiesNode = BoxDocumentNode.PROPERTIES.createNode();
		for (Property property : session.getPropertyService().findByEntity(organisation))
			propertiesNode.addChild(new PropertyNodeExporter(property).getXmlNode());
		// The properties node is added even when there are no properties, unlike customers,
		// articles and orders below.
		result.addChild(propertiesNode);
		// Accounting years. Only those with content.
		XmlNode financialYearsNode = BoxDocumentNode.FINANCIAL_YEARS.createNode();
		for (FinancialYear financialYear : financialYears) {
			XmlNode yearNode = new FinancialYearNodeExporter(financialYear).getXmlNode();
			// A year node without children is skipped, but the financial years node itself is
			// always added.
			if (yearNode.getChildren().size() > 0)
				financialYearsNode.addChild(yearNode);
		}
		result.addChild(financialYearsNode);
		// Customers, including properties.
		List<Customer> customers = session.getCustomerService().findAll();
		if (customers != null && !customers.isEmpty()) {
			// The sort works in place on the list the customer service returned, before the
			// customers are exported with this same session.
			Collections.sort(customers, new Customer.NumericNumberComparator());
			XmlNode customersNode = new CustomersNodeExporter(customers, session).getXmlNode();
			result.addChild(customersNode);
		}
		// Articles.
		List<ArticleList> articleLists = session.getArticleService().findAllArticleLists();
		if (articleLists != null && !articleLists.isEmpty()) {
			XmlNode articlesNode = new ArticlesNodeExporter(articleLists).getXmlNode();
			result.addChild(articlesNode);
		}
		// Orders.
		List<Order> orders = session.getOrderService().findAll();
		if (orders != null && !orders.isEmpty()) {
			XmlNode ordersNode = new OrdersNodeExporter(orders).getXmlNode();
			result.addChild(ordersNode);
		}
		return result;
	}

}
