/*
 * Writes one article as attributes of an ARTICLE node. Its description goes into a child element
 * rather than an attribute.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.article.Article;
import se.digitman.lightxml.XmlNode;

class ArticleNodeExporter extends DefaultXmlNodeExporter {

    private final Article article;

    ArticleNodeExporter(Article article) {
        this.article = article;
    }

    @Override
    public XmlNode getXmlNode() {

        XmlNode result = BoxDocumentNode.ARTICLE.createNode();

        // Number, name, price and vat-rate are always written; the remaining values are written
        // only when present.
        result.addAttribute("number", article.getNumber());
        result.addAttribute("name", article.getName());
        result.addAttribute("price", String.valueOf(article.getPrice()));
        result.addAttribute("vat-rate", article.getVatRate().toString());
        
        // A null weight leaves the attribute out; there is no check for zero.
        if (article.getWeight() != null) {
            result.addAttribute("weight", String.valueOf(article.getWeight()));
        }

        // Written whenever it is set, so false stays false; the importer reads a missing value as true.
        if(article.hasShippingRate() != null) {
            result.addAttribute("shipping-rate", 
                article.hasShippingRate().booleanValue() ? "true" : "false");
        }

        // Unit and URL are skipped when null or empty.
        if (article.getUnit() != null && article.getUnit().equals("") == false) {
            result.addAttribute("unit", article.getUnit());
        }

        if (article.getURL() != null && article.getURL().equals("") == false) {
            result.addAttribute("url", article.getURL());
        }

        // The DESCRIPTION child is the only child this node can get.
        if (article.getDescription() != null && article.getDescription().equals("") == false) {
            result.addChild(BoxDocumentNode.DESCRIPTION.createNode(article.getDescription()));
        }

        return result;
    }
}
