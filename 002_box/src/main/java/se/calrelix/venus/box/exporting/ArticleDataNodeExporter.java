/*
 * Writes one row of article data as attributes on an ARTICLE_DATA node, turning the numeric values
 * into text with String.valueOf.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.box.utils.BoxStringUtilities;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.DiscountUnit;
import se.digitman.lightxml.XmlNode;

class ArticleDataNodeExporter extends DefaultXmlNodeExporter {

    private final ArticleData articleData;

    ArticleDataNodeExporter(ArticleData articleData) {
        this.articleData = articleData;
    }

    @Override
    public XmlNode getXmlNode() {

        XmlNode result = BoxDocumentNode.ARTICLE_DATA.createNode();

        // Attributes are added in a fixed order, with total last, after the optional discount
        // pair.
        result.addAttribute("row-index", articleData.getRowIndex());
        result.addAttribute("number", articleData.getNumber());
        result.addAttribute("name", articleData.getName());
        result.addAttribute("price", String.valueOf(articleData.getPrice()));
        // vat-rate is written from the rate's own toString, not from String.valueOf like the
        // numeric fields.
        result.addAttribute("vat-rate", articleData.getVatRate().toString());
        result.addAttribute("weight", String.valueOf(articleData.getWeight()));
        result.addAttribute("amount", String.valueOf(articleData.getAmount()));

        // Left out when the discount is null or equal to 0.0, so a zero discount adds no
        // attribute.
        if(articleData.getDiscount() != null && !articleData.getDiscount().equals(0.0)) {
            result.addAttribute("discount", String.valueOf(articleData.getDiscount()));
        }
        
        // Discount unit is left out when null or EMPTY. The constant name is passed through
        // toXmlString before it is written.
        if(articleData.getDiscountUnit() != null && !articleData.getDiscountUnit().equals(DiscountUnit.EMPTY)) {
            result.addAttribute("discount-unit", 
                new BoxStringUtilities(articleData.getDiscountUnit().name()).toXmlString());
        }
        
        result.addAttribute("total", String.valueOf(articleData.getTotal()));

        return result;
    }
}
