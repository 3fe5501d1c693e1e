/*
 * Builds an ARTICLE_LIST node that carries the list's name and date, with one child per article,
 * made by ArticleNodeExporter in list order.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.digitman.lightxml.XmlNode;

class ArticleListNodeExporter extends DefaultXmlNodeExporter {

    private ArticleList articleList;

    ArticleListNodeExporter(ArticleList articleList) {
        this.articleList = articleList;
    }

    @Override
    public XmlNode getXmlNode() {

        XmlNode result = BoxDocumentNode.ARTICLE_LIST.createNode();
        result.addAttribute("name", articleList.getName());
        result.addAttribute("date", articleList.getDate());
        
        // An empty list still gives a node with just its name and date attributes.
        for (Article article : articleList.getArticles()) {
            result.addChild(new ArticleNodeExporter(article).getXmlNode());
        }

        return result;
    }
}
