/*
 * Reads the organisation element of an exported document and turns its parts into domain objects.
 * getDomainObject builds the organisation itself from attributes and child elements. Separate
 * getters build its properties, financial years, customers, customer properties, article lists,
 * orders and tax accounts, each by handing child elements to the matching importer. The only state
 * kept between calls is the customer map. getCustomerProperties finds a customer's element by its
 * number, so it expects a customer that came from getCustomers.
 */
package se.calrelix.venus.box.importing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.box.BoxException;
import se.calrelix.venus.core.domain.EntityFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.domain.TaxAccount;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.OrganisationType;
import se.calrelix.venus.core.domain.meta.OrganisationVatPeriod;
import se.calrelix.venus.core.domain.order.Order;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.Base64Coder;

/**
 * Importerar organisationsdata.
 */
class OrganisationImporter implements Importer<Organisation> {
    private final XmlNode xmlNode;
    /**
     * Customers keyed by customer number. The map survives between calls to getCustomers, so
     * entries from earlier calls remain and a later customer with the same number replaces an
     * earlier one.
     */
    private Map<Long, Customer> customerMap = new HashMap<>();

    private static final EntityFactory entityFactory = new EntityFactory();

    OrganisationImporter(XmlNode xmlNode) {
        this.xmlNode = xmlNode;
    }

    public Organisation getDomainObject() {
        Organisation resultingOrganisation = new Organisation();

        resultingOrganisation.setName(xmlNode.getAttribute("name"));
        resultingOrganisation.setOrganisationType(getOrganisationType());
        resultingOrganisation.setOrganisationVatPeriod(getVatPeriod());

        // Optional children and attributes are copied only when present; otherwise that setter is
        // not called.
        if (xmlNode.hasChildNamed(BoxDocumentNode.CORPORATE_IDENTITY_NUMBER.getNodeName()))
            resultingOrganisation.setCorporateIdentityNumber(xmlNode.getChild(BoxDocumentNode.CORPORATE_IDENTITY_NUMBER.getNodeName()).getText());

        // The logotype element's text is Base64 and is decoded line by line into the bytes handed
        // to the organisation.
        if (xmlNode.hasChildNamed(BoxDocumentNode.LOGOTYPE.getNodeName()))
            resultingOrganisation.setLogotypeFromByteArray(Base64Coder.decodeLines(xmlNode.getChild(BoxDocumentNode.LOGOTYPE.getNodeName()).getText()));

        if (xmlNode.hasChildNamed(BoxDocumentNode.SEAT.getNodeName()))
            resultingOrganisation.setSeat(xmlNode.getChild(BoxDocumentNode.SEAT.getNodeName()).getText());

        // Only the exact strings "true" and "1" count as true, so "TRUE", "yes" or an empty value
        // give false. The simplified-closing flag below follows the same rule.
        if(xmlNode.hasAttribute("is-vat-registered"))
            resultingOrganisation.setVatRegistered((xmlNode.getAttribute("is-vat-registered").equals("true") || xmlNode.getAttribute("is-vat-registered").equals("1")));

        if(xmlNode.hasAttribute("is-simplified-closing"))
            resultingOrganisation.setSimplifiedClosing((xmlNode.getAttribute("is-simplified-closing").equals("true") || xmlNode.getAttribute("is-simplified-closing").equals("1")));

        if (xmlNode.hasAttribute("bankgiro"))
            resultingOrganisation.setBankgiro(xmlNode.getAttribute("bankgiro"));

        if (xmlNode.hasAttribute("plusgiro"))
            resultingOrganisation.setPlusgiro(xmlNode.getAttribute("plusgiro"));

        for(XmlNode addressNode : xmlNode.getChildren(BoxDocumentNode.ADDRESS.getNodeName()))
        {
            // An address without a label, or labelled invoice in any letter case, becomes the
            // invoice address, and one labelled delivery becomes the delivery address. Other
            // labels are skipped, and a later address of the same kind overwrites an earlier one.
            if(!addressNode.hasAttribute("label") || addressNode.getAttribute("label").equalsIgnoreCase("invoice"))
                resultingOrganisation.setInvoiceAddress(new AddressImporter(addressNode).getDomainObject());
            else if(addressNode.getAttribute("label").equalsIgnoreCase("delivery"))
                resultingOrganisation.setDeliveryAddress(new AddressImporter(addressNode).getDomainObject());
        }

        // Phone and fax are both phone elements, told apart by the label that the exporter writes.
        for(XmlNode phoneNode : xmlNode.getChildren(BoxDocumentNode.PHONE.getNodeName()))
        {
            // These labels are compared case-sensitively, unlike the address labels, so a label of
            // "Phone" is skipped.
            if("phone".equals(phoneNode.getAttribute("label")))
                resultingOrganisation.setPhone(phoneNode.getText());
            else if("fax".equals(phoneNode.getAttribute("label")))
                resultingOrganisation.setFax(phoneNode.getText());
        }

        if (xmlNode.hasChildNamed(BoxDocumentNode.EMAIL_ADDRESS.getNodeName()))
            resultingOrganisation.setEmail(xmlNode.getChild(BoxDocumentNode.EMAIL_ADDRESS.getNodeName()).getText());

        if (xmlNode.hasChildNamed(BoxDocumentNode.HOMEPAGE.getNodeName()))
            resultingOrganisation.setHomepage(xmlNode.getChild(BoxDocumentNode.HOMEPAGE.getNodeName()).getText());

        return resultingOrganisation;

    }

    public List<Property> getProperties()
    {
        List<Property> result = new ArrayList<>();
        if(xmlNode.hasChildNamed(BoxDocumentNode.PROPERTIES.getNodeName()))
        {
            for(XmlNode propertyNode : xmlNode.getChild(BoxDocumentNode.PROPERTIES.getNodeName()).getChildren(BoxDocumentNode.PROPERTY.getNodeName()))
            {
                // Properties under the properties element get no owner, which sets them apart from
                // customer properties that carry their customer.
                result.add(entityFactory.createProperty(null, propertyNode.getAttribute("key"), propertyNode.getText()));
            }
        }
        return result;
    }

    public List<FinancialYear> getFinancialYears()
    {
        List<FinancialYear> financialYears = new ArrayList<>();

        if(xmlNode.hasChildNamed(BoxDocumentNode.FINANCIAL_YEARS.getNodeName()))
            for(XmlNode financialYearNode : xmlNode.getChild(BoxDocumentNode.FINANCIAL_YEARS.getNodeName()).getChildren(BoxDocumentNode.YEAR.getNodeName()))
            {
                // Each year element under the financial-years wrapper becomes one FinancialYear,
                // and without the wrapper the list is empty.
                financialYears.add(new FinancialYearImporter(financialYearNode).getDomainObject());
            }

        return financialYears;
    }

    public List<Customer> getCustomers(Organisation organisation)
    {
        if(xmlNode.hasChildNamed(BoxDocumentNode.CUSTOMERS.getNodeName()))
            for(XmlNode customerNode : xmlNode.getChild(BoxDocumentNode.CUSTOMERS.getNodeName()).getChildren(BoxDocumentNode.CUSTOMER.getNodeName()))
            {
                Customer customer = new CustomerImporter(customerNode, organisation).getDomainObject();
                // The key is the customer number as a long, so two customer elements with the same
                // number leave one customer, the later one.
                customerMap.put(customer.getNumber().longValue(), customer);
            }

        List<Customer> customers = new ArrayList<>();
        // The list is built from the map's values, so its order follows the HashMap and not the
        // document.
        customers.addAll(customerMap.values());

        return customers;
    }

    public List<Property> getCustomerProperties(Customer customer)
    {
        List<Property> result = new ArrayList<>();
        if(xmlNode.hasChildNamed(BoxDocumentNode.CUSTOMERS.getNodeName()))
        {
            for(XmlNode customerNode : xmlNode.getChild(BoxDocumentNode.CUSTOMERS.getNodeName()).getChildren(BoxDocumentNode.CUSTOMER.getNodeName()))
            {
                // The number attribute is compared as text with the customer's number, so an
                // attribute of "007" does not match customer number 7. Every element with a
                // matching number adds its properties.
                if(customerNode.getAttribute("number").equals(String.valueOf(customer.getNumber())))
                {
                    for(XmlNode propertyNode : customerNode.getChildren(BoxDocumentNode.PROPERTY.getNodeName()))
                    {
                        result.add(entityFactory.createProperty(customer, propertyNode.getAttribute("key"), propertyNode.getText()));
                    }
                }
            }
        }
        return result;
    }

    public List<ArticleList> getArticleLists()
    {
        List<ArticleList> result = new ArrayList<>();
        if(xmlNode.hasChildNamed(BoxDocumentNode.ARTICLES.getNodeName()))
        {
            for(XmlNode listNode : xmlNode.getChild(BoxDocumentNode.ARTICLES.getNodeName()).getChildren(BoxDocumentNode.ARTICLE_LIST.getNodeName()))
            {
                ArticleList articleList = new ArticleListImporter(listNode).getDomainObject();
                List<Article> articles = new ArrayList<>();
                // setArticles is called only when the list element holds at least one article, so
                // an empty list element leaves the list's articles as ArticleListImporter set
                // them.
                if(listNode.hasChildNamed(BoxDocumentNode.ARTICLE.getNodeName()))
                {
                    for(XmlNode articleNode : listNode.getChildren(BoxDocumentNode.ARTICLE.getNodeName()))
                    {
                        Article article = new ArticleImporter(articleNode).getDomainObject();
                        // Each article points back to its list before the list receives the
                        // articles, so both directions of the relation are filled.
                        article.setArticleList(articleList);
                        articles.add(article);
                    }
                    articleList.setArticles(articles);
                }
                result.add(articleList);
            }
        }
        return result;
    }

    public List<Order> getOrders()
    {
        List<Order> orders = new ArrayList<>();

        // Each order element yields one Order, built by OrderImporter together with its own
        // article data and business documents.
        if(xmlNode.hasChildNamed(BoxDocumentNode.ORDERS.getNodeName()))
            for(XmlNode orderNode : xmlNode.getChild(BoxDocumentNode.ORDERS.getNodeName()).getChildren(BoxDocumentNode.ORDER.getNodeName()))
            {
                Order order = new OrderImporter(orderNode).getDomainObject();
                orders.add(order);
            }

    return orders;
    }

    public List<TaxAccount> getTaxAccounts()
    {
        List<TaxAccount> resultingTaxAccounts = new ArrayList<>();

        if(xmlNode.hasChildNamed(BoxDocumentNode.TAX_ACCOUNTS.getNodeName()))
        {
            // One TaxAccountImporter runs per tax account element, and the list is empty when the
            // wrapper element is missing.
            for(XmlNode taxAccountNode : xmlNode.getChild(BoxDocumentNode.TAX_ACCOUNTS.getNodeName()).getChildren(BoxDocumentNode.TAX_ACCOUNT.getNodeName()))
                resultingTaxAccounts.add(new TaxAccountImporter(taxAccountNode).getDomainObject());
        }

        return resultingTaxAccounts;
    }

    private OrganisationVatPeriod getVatPeriod()
    {
        if(xmlNode.hasAttribute("vat-period"))
        {
            // An unrecognised vat period stops the import with a BoxException, while a missing
            // attribute gives the default period.
            if(OrganisationVatPeriod.getByString(xmlNode.getAttribute("vat-period")) != null)
                return OrganisationVatPeriod.getByString(xmlNode.getAttribute("vat-period"));
            else
                throw new BoxException("Ogiltig momsperiod.", null);
        }
        else return Organisation.DEFAULT_VAT_PERIOD;
    }
    
    private OrganisationType getOrganisationType()
    {
    	OrganisationType organisationType = null;
    	
    	if(xmlNode.hasAttribute("organisation-type"))
    	{
    		organisationType = OrganisationType.getByString(xmlNode.getAttribute("organisation-type"));	
    	}
    	
    	// För bakåtkompatibilitet med äldre formatet, där typen står sist i namnet
    	if(organisationType == null && xmlNode.hasAttribute("name"))	    	
    	{
    		// The text after the last space is looked up, so a name "Green Field" tries "Field". A
    		// name with no space gives -1 + 1 = 0, so the whole name is tried.
    		organisationType = OrganisationType.getByString(xmlNode.getAttribute("name").substring(xmlNode.getAttribute("name").lastIndexOf(" ") + 1));
    	}	    		
    	
    	// Sätter standardtypen om inget annat är specificerat.
    	if(organisationType == null)
    	{
    		organisationType = Organisation.DEFAULT_ORGANISATION_TYPE;
    	}
    	
    	return organisationType;
    }
}
