/*
 * Wraps a list of article lists in one ARTICLES node. Each list goes to ArticleListNodeExporter,
 * which in turn hands each article to ArticleNodeExporter.
 */
package se.calrelix.venus.box.exporting;

import java.util.List;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.digitman.lightxml.XmlNode;

class ArticlesNodeExporter extends DefaultXmlNodeExporter {

    private final List<ArticleList> articleLists;

    ArticlesNodeExporter(List<ArticleList> articleLists) {
        this.articleLists = articleLists;
    }

    @Override
    public XmlNode getXmlNode() {
        XmlNode result = BoxDocumentNode.ARTICLES.createNode();

        // Children follow the order of the given list; an empty list gives an empty node.
        for (ArticleList list : articleLists) {
            result.addChild(new ArticleListNodeExporter(list).getXmlNode());
        }

        return result;
    }
}
