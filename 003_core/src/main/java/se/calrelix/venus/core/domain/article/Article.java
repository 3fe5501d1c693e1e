/*
 * Declares the contract for a catalogue article: number, price, VAT rate, shipping flag, weight,
 * unit, link and description, plus the list it belongs to. The FIND constants hold query names,
 * and copy returns a new article for ArticleEntityFactory.copy to pass on.
 */
package se.calrelix.venus.core.domain.article;

import java.io.Serializable;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.VatRate;

public interface Article extends Serializable, DomainEntity {

    public final static String FIND_ALL = "Article.findAll";
    public final static String FIND_BY_NUMBER = "Article.findByNumber";
    public final static String FIND_BY_NAME = "Article.findByName";
    public final static String FIND_PREFIXES = "Article.findPrefixes";

    public String getNumber();

    public Double getPrice();

    public void setId(Long id);

    public void setName(String name);

    public void setNumber(String number);

    public ArticleList getArticleList();

    public void setArticleList(ArticleList articleList);

    public void setPrice(Double price);

    public void setURL(String URL);

    public String getURL();

    public void setDescription(String description);

    public String getDescription();

    public VatRate getVatRate();

    public void setVatRate(VatRate vatRate);

    /**
     * Returns a boxed Boolean, so unboxing the result fails if an implementation returns null.
     */
    public Boolean hasShippingRate();

    public void setShippingRate(Boolean shippingRate);

    public Double getWeight();
    public void setWeight(Double weight);

    public String getUnit();
    public void setUnit(String unit);

    public Article copy();
}
