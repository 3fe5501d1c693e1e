/*
 * JPA entity for one article of an article list. The persistence provider maps each field to a
 * column of the Article table. Four named queries read articles back: all of them in number order,
 * by exact number, by exact name, and the distinct first characters of the numbers. Most fields
 * start non-null (empty strings, zero, VatRate.EMPTY, false), while id, url, description and the
 * list start null. copy() makes an unsaved duplicate that still points at the same list.
 */
package se.calrelix.venus.core.domain.article.impl;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleList;

/**
 * Persisted article of an article list. The number prefix is the first character of the number.
 */
@Entity
@Table(name = "Article")
@NamedQueries({
    // SUBSTRING in JPQL counts from 1, so SUBSTRING(a.number, 1, 1) on number "A123" yields "A".
    // DISTINCT collapses the repeats, so each prefix appears once.
    @NamedQuery(name = Article.FIND_ALL, query = "SELECT a FROM DefaultArticle a ORDER BY a.number"),
    @NamedQuery(name = Article.FIND_BY_NUMBER, query = "SELECT a FROM DefaultArticle a WHERE a.number = :number"),
    @NamedQuery(name = Article.FIND_BY_NAME, query = "SELECT a FROM DefaultArticle a WHERE a.name = :name ORDER BY a.number"),
    @NamedQuery(name = Article.FIND_PREFIXES, query = "SELECT DISTINCT SUBSTRING(a.number, 1, 1) FROM DefaultArticle a")
})
public class DefaultArticle implements Article {

    private static final long serialVersionUID = 1L;

    // Stays null until the provider assigns a value on persist. AUTO leaves the choice of
    // generation strategy to the provider.
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    // These defaults mean a new article has a number, name, price, weight and unit before any
    // setter runs. The setters store whatever they are given, including null.
    private String number = "";
    private String name = "";
    private Double price = 0.0;
    private String url;
    private String description;
    // Stored as the constant name, so renaming a VatRate constant no longer matches existing rows,
    // while reordering the constants has no effect.
    @Enumerated(EnumType.STRING)
    private VatRate vatRate = VatRate.EMPTY;
    private Boolean shippingRate = Boolean.FALSE;
    private Double weight = 0.0;
    private String unit = "";
    // This is the owning side of the relation: this field holds the foreign key. Adding the
    // article to DefaultArticleList's list therefore does not link the rows; setArticleList must
    // be called as well.
    @ManyToOne(targetEntity = DefaultArticleList.class)
    private ArticleList articleList;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public Double getPrice() {
        return price;
    }

    @Override
    public void setPrice(Double price) {
        this.price = price;
    }

    @Override
    public ArticleList getArticleList() {
        return articleList;
    }

    @Override
    public void setArticleList(ArticleList articleList) {
        this.articleList = articleList;
    }

    @Override
    public String getURL() {
        return url;
    }

    @Override
    public void setURL(String URL) {
        this.url = URL;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public VatRate getVatRate() {
        return vatRate;
    }

    @Override
    public void setVatRate(VatRate vatRate) {
        this.vatRate = vatRate;
    }

    @Override
    public Boolean hasShippingRate() {
        return shippingRate;
    }

    @Override
    public void setShippingRate(Boolean shippingRate) {
        this.shippingRate = shippingRate;
    }

    @Override
    public Double getWeight() {
        return weight;
    }

    @Override
    public void setWeight(Double weight) {
        this.weight = weight;
    }

    @Override
    public String getUnit() {
        return unit;
    }

    @Override
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * A new article with the same values and list, without id.
     */
    @Override
    public Article copy() {
        // Values are copied by reference; the strings, Doubles and enum are immutable, so only the
        // list is shared. id is left null, so persisting the copy inserts a new row instead of
        // updating this one.
        DefaultArticle result = new DefaultArticle();
        result.number = number;
        result.name = name;
        result.price = price;
        result.url = url;
        result.description = description;
        result.vatRate = vatRate;
        result.shippingRate = shippingRate;
        result.weight = weight;
        result.unit = unit;
        // The copy points at the same list but is not added to that list's articles.
        // DefaultArticleList.copy reassigns it to the new list straight after.
        result.articleList = articleList;
        return result;
    }
}
