/*
 * Converts one article row element into ArticleData. row-index, name and price are required, while
 * the other attributes fall back to defaults when missing or unreadable.
 */
package se.calrelix.venus.box.importing;

import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.core.domain.article.DiscountUnit;
import se.digitman.lightxml.XmlNode;

class ArticleDataImporter implements Importer<ArticleData> {

   private final XmlNode node;

   ArticleDataImporter(XmlNode node) {
      this.node = node;
   }

   @Override
   public ArticleData getDomainObject() {
      ArticleData result = ArticleEntityFactory.createArticleData(null);
      // Integer.valueOf throws NumberFormatException for a non-numeric row index, which ends this
      // conversion.
      result.setRowIndex(Integer.valueOf(node.getAttribute("row-index")));
      // An empty number is treated like a missing one and leaves the factory value.
      if (node.hasAttribute("number") && !node.getAttribute("number").equals("")) {
         result.setNumber(node.getAttribute("number"));
      }
      result.setName(node.getAttribute("name"));      
      // Unlike weight, amount and total, the price gets no comma replacement, so 12,50 makes
      // Double.valueOf throw.
      result.setPrice(Double.valueOf(node.getAttribute("price")));
      if (node.hasAttribute("vat-rate")) {
         result.setVatRate(VatRate.getByString(node.getAttribute("vat-rate")));
      } else {
         result.setVatRate(VatRate.getDefault());
      }

      if (node.hasAttribute("weight")) {
         try {
            // replaceAll turns every comma into a dot. So 2,5 becomes 2.5, but 1,000,5 becomes
            // 1.000.5, which fails to parse and yields 0.0.
            result.setWeight(Double.valueOf(
                    node.getAttribute("weight").replaceAll(",", "."))); // Make sure to handle decimal values given with comma instead of dot.
         } catch (NumberFormatException e) {
            result.setWeight(0.0);
         }
      } else {
         result.setWeight(0.0);
      }

      if (node.hasAttribute("amount")) {
         try {
            result.setAmount(Double.valueOf(
                    node.getAttribute("amount").replaceAll(",", "."))); // Make sure to handle decimal values given with comma instead of dot.
         } catch (NumberFormatException e) {
            result.setAmount(0.0);
         }
      } else {
         result.setAmount(0.0);
      }

      if (node.hasAttribute("discount")) {
         // An unreadable or absent discount leaves the factory value rather than 0.0, unlike the
         // other numbers.
         try {
            result.setDiscount(Double.valueOf(
                    node.getAttribute("discount").replaceAll(",", "."))); // Make sure to handle decimal values given with comma instead of dot.
         } catch (NumberFormatException e) {
         }
      }

      if (node.hasAttribute("discount-unit")) {
         // Any value other than percentage, including an empty one, means CURRENCY; without the
         // attribute the unit is not set here.
         result.setDiscountUnit(
                 node.getAttribute("discount-unit").equals("percentage") ? DiscountUnit.PERCENTAGE : DiscountUnit.CURRENCY);
      }

      if (node.hasAttribute("total")) {
         try {
            result.setTotal(Double.valueOf(
                    node.getAttribute("total").replaceAll(",", "."))); // Make sure to handle decimal values given with comma instead of dot.
         } catch (NumberFormatException e) {
            result.setTotal(0.0);
         }
      } else {
         result.setTotal(0.0);
      }
      return result;
   }
}
