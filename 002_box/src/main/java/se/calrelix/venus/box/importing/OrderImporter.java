/*
 * Builds one Order from an order XML element: its number, an optional service fee and shipping,
 * optional customer data, and the article data and business documents nested under it. Each child
 * element is turned into a domain object by its own importer. Article data and business documents
 * are then linked back to the order being built before they are added to it, so both sides of the
 * relation point at each other.
 */
package se.calrelix.venus.box.importing;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.impl.DefaultArticleData;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.domain.order.OrderEntityFactory;
import se.calrelix.venus.core.util.StringUtilities;
import se.digitman.lightxml.XmlNode;

/**
 * Importerar orderdata.
 */
class OrderImporter implements Importer<Order>
{

    private final XmlNode node;

    private static final String SERVICE_FEE = "service-fee";
    private static final String SHIPPING = "shipping";

    OrderImporter(XmlNode node)
    {
        this.node = node;
    }

    public Order getDomainObject()
    {
        Order result = OrderEntityFactory.createOrder();

        // The number attribute is required, and text that is not an integer makes Integer.valueOf
        // throw NumberFormatException, which fails the whole order.
        result.setNumber(Integer.valueOf(node.getAttribute("number")));
        
        // The fee is set only when the attribute exists and its text passes matchesDouble, so a
        // malformed value leaves the fee unset instead of failing. Shipping below follows the same
        // rule.
        if(node.hasAttribute(SERVICE_FEE) && new StringUtilities(node.getAttribute(SERVICE_FEE)).matchesDouble())
        {
        	result.setServiceFee(Double.valueOf(node.getAttribute(SERVICE_FEE)));
        }
        
        if(node.hasAttribute(SHIPPING) && new StringUtilities(node.getAttribute(SHIPPING)).matchesDouble())
        {
        	result.setShipping(Double.valueOf(node.getAttribute(SHIPPING)));
        }
        
        if(node.hasChildNamed(BoxDocumentNode.CUSTOMER_DATA.getNodeName()))
        {
            result.setCustomerData(new CustomerDataImporter(node.getChild(BoxDocumentNode.CUSTOMER_DATA.getNodeName())).getDomainObject());
        }

        if(node.hasChildNamed(BoxDocumentNode.ARTICLE_DATA.getNodeName()))
        {
            for(XmlNode articleDataNode : node.getChildren(BoxDocumentNode.ARTICLE_DATA.getNodeName()))
            {
                // The cast on the next line needs ArticleDataImporter to return a
                // DefaultArticleData; any other implementation throws ClassCastException.
                ArticleData articleData = new ArticleDataImporter(articleDataNode).getDomainObject();
                ((DefaultArticleData) articleData).setOrder(result);
                result.addArticleData(articleData);
            }

        }

        // Business documents sit inside a wrapper element, and the loop runs only when the wrapper
        // exists and holds at least one document.
        if(node.hasChildNamed(BoxDocumentNode.BUSINESS_DOCUMENTS.getNodeName()) &&
           node.getChild(BoxDocumentNode.BUSINESS_DOCUMENTS.getNodeName()).hasChildNamed(BoxDocumentNode.BUSINESS_DOCUMENT.getNodeName()))
        {
            for(XmlNode businessDocumentNode : node.getChild(BoxDocumentNode.BUSINESS_DOCUMENTS.getNodeName()).getChildren(BoxDocumentNode.BUSINESS_DOCUMENT.getNodeName()))
            {
                BusinessDocument businessDocument = new BusinessDocumentImporter(businessDocumentNode).getDomainObject();
                businessDocument.setOrder(result);
                result.addBusinessDocument(businessDocument);
            }
        }
        return result;
    }
}
