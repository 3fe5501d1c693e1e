/*
 * Builds an Article from one article element. Number, name and price are read directly, and the
 * VAT rate falls back to the default. Unit and URL are copied only when present, and the
 * description comes from a child element's text rather than an attribute. Weight and the shipping
 * flag are always set, so they never keep factory values.
 */
package se.calrelix.venus.box.importing;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.digitman.lightxml.XmlNode;

public class ArticleImporter implements Importer<Article> {

   private final XmlNode node;

   public ArticleImporter(XmlNode node) {
      this.node = node;
   }

   @Override
   public Article getDomainObject() {
      Article result = ArticleEntityFactory.createArticle();
      result.setNumber(node.getAttribute("number"));
      result.setName(node.getAttribute("name"));
      // The price is parsed as is, so a comma decimal makes Double.valueOf throw, while the weight
      // below accepts one.
      result.setPrice(Double.valueOf(node.getAttribute("price")));
      if (node.hasAttribute("vat-rate")) {
         result.setVatRate(VatRate.getByString(node.getAttribute("vat-rate")));
      } else {
         result.setVatRate(VatRate.getDefault());
      }

      if (node.hasAttribute("shipping-rate")) {
         // Only true or 1 count as set; any other text, such as yes, turns shipping off, while a
         // missing attribute turns it on.
         result.setShippingRate(node.getAttribute("shipping-rate").equals("true")
                 || node.getAttribute("shipping-rate").equals("1"));
      } else {
         result.setShippingRate(true); // If not set this value will be true
      }

      if (node.hasAttribute("unit")) {
         result.setUnit(node.getAttribute("unit"));
      }

      if (node.hasAttribute("url")) {
         result.setURL(node.getAttribute("url"));
      }

      if (node.hasAttribute("weight")) {
         try {
            result.setWeight(Double.valueOf(
                    node.getAttribute("weight").replaceAll(",", "."))); // Make sure to handle decimal values given with comma instead of dot.
         } catch (NumberFormatException e) {
            result.setWeight(0.0);
         }
      } else {
         result.setWeight(0.0);
      }

      if (node.hasChildNamed(BoxDocumentNode.DESCRIPTION.getNodeName())) {
         result.setDescription(
                 node.getChild(BoxDocumentNode.DESCRIPTION.getNodeName()).getText());
      }

      return result;
   }
}
