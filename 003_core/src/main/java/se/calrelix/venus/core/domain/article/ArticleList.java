/*
 * Declares a dated, named list of articles with methods to replace or append entries and to copy
 * the whole list.
 */
package se.calrelix.venus.core.domain.article;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import se.calrelix.venus.core.domain.DomainEntity;

public interface ArticleList extends Serializable, DomainEntity {

    public final static String FIND_BY_NAME = "ArticleList.findByName";
    /**
     * Name given to the default article list.
     */
    public final static String DEFAULT_ARTICLE_LIST_NAME = "Egna artiklar";

    void setName(String name);

    List<Article> getArticles();

    void setArticles(List<Article> articles);

    void addArticle(Article article);

    Date getDate();

    void setDate(Date date);

    ArticleList copy();
}
