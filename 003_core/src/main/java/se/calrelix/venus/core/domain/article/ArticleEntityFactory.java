/*
 * Hands out the default implementations of the article types through static methods, so callers
 * depend only on the interfaces.
 */
package se.calrelix.venus.core.domain.article;

import se.calrelix.venus.core.domain.article.impl.DefaultArticle;
import se.calrelix.venus.core.domain.article.impl.DefaultArticleData;
import se.calrelix.venus.core.domain.article.impl.DefaultArticleList;

abstract public class ArticleEntityFactory {
    
    static public Article createArticle() {
        return new DefaultArticle();
    }
    
    static public ArticleList createArticleList(String name) {
        return new DefaultArticleList(name);
    }

    static public ArticleList createArticleList() {
        return new DefaultArticleList();
    }

    /**
     * Wraps a fresh DefaultArticle, so the returned row always holds a non-null article.
     */
    static public ArticleData createArticleData() {
        return ArticleEntityFactory.createArticleData(new DefaultArticle());
    }

    static public ArticleData createArticleData(Article article) {
        return new DefaultArticleData(article);
    }

    /**
     * Only delegates to Article.copy; a null argument throws NullPointerException.
     */
    @Deprecated
    public static Article copy(final Article thisArticle) {
        return thisArticle.copy();
    }
}
