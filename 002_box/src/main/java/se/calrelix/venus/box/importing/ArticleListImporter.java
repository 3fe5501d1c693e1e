/*
 * Creates an ArticleList from the name and date attributes of an article-list element; the
 * articles are attached by the caller, not here.
 */
package se.calrelix.venus.box.importing;

import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

class ArticleListImporter implements Importer<ArticleList> {

   private final XmlNode node;

   ArticleListImporter(XmlNode node) {
      this.node = node;
   }

   @Override
   public ArticleList getDomainObject() {
      ArticleList result = ArticleEntityFactory.createArticleList(node.getAttribute("name"));
      result.setDate(new DateUtilities(node.getAttribute("date")).get());
      return result;
   }
}
