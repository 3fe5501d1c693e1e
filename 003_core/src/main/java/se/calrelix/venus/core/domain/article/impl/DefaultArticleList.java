/*
 * JPA entity for a named, dated list of articles, looked up by name with FIND_BY_NAME. Its
 * articles are the inverse side of DefaultArticle.articleList and are loaded eagerly with the
 * list. Linking an article takes two calls, addArticle here and setArticleList on the article, as
 * copy() does for each article.
 */
package se.calrelix.venus.core.domain.article.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleList;

/**
 * Persisted article list. Its articles are saved and removed with it.
 */
@Entity
@Table(name = "ArticleList")
@NamedQueries({
    @NamedQuery(name = ArticleList.FIND_BY_NAME, query = "SELECT l FROM DefaultArticleList l WHERE l.name = :name")
})
public class DefaultArticleList implements ArticleList {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    private String name;
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;
    // mappedBy makes DefaultArticle.articleList the owner of the relation, so the database link
    // follows that field, not the contents of this list.
    @OneToMany(targetEntity = DefaultArticle.class, mappedBy = "articleList", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<Article> articles;

    public DefaultArticleList() {
    }

    public DefaultArticleList(String name) {
        this.name = name;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    // Creates an empty list on first use when none was set or loaded, so addArticle and callers
    // never get null. The live field is returned, so changing the returned list changes this
    // entity.
    @Override
    public List<Article> getArticles() {
        if (articles == null) {
            articles = new ArrayList<Article>();
        }
        return articles;
    }

    @Override
    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }

    /**
     * Adds the article; the caller sets the article's list.
     */
    @Override
    public void addArticle(Article article) {
        getArticles().add(article);
    }

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * A new list with the same name and date and copies of the articles, without ids.
     */
    @Override
    public ArticleList copy() {
        // Each article is copied, pointed at the new list and then added to it, so both sides of
        // the relation agree before the copy is saved. The ids stay null, which makes the articles
        // new rows.
        DefaultArticleList result = new DefaultArticleList(name);
        result.date = date;
        for (Article article : getArticles()) {
            Article articleCopy = article.copy();
            articleCopy.setArticleList(result);
            result.addArticle(articleCopy);
        }
        return result;
    }
}
