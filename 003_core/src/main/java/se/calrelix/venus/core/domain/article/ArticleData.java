/*
 * Declares a priced row on an order, seeded from an Article and carrying amount, discount, VAT
 * rate, unit and row position. Enum fields can also be read and written as text. The total can be
 * set explicitly or cleared for recomputation. In DefaultArticleData the invoice accessors reach
 * the invoice through the row's order.
 */
package se.calrelix.venus.core.domain.article;

import java.io.Serializable;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.Order;

public interface ArticleData extends Serializable, DomainEntity {

    void setId(Long id);

    public String getNumber();
    public void setNumber(String number);

    public void setName(String name);

    public Double getPrice();

    public void setPrice(Double price);

    public VatRate getVatRate();

    public String getVatRateString();

    public void setVatRate(VatRate vatRate);

    public void setVatRateByString(String vatRate);

    public Double getWeight();
    public void setWeight(Double weight);

    public Article getArticle();

    public void setArticle(Article article);

    public Invoice getInvoice();

    public void setInvoice(Invoice invoice);

    public Double getAmount();

    public void setAmount(Double amount);

    public Double getDiscount();

    public void setDiscount(Double discount);

    public DiscountUnit getDiscountUnit();

    public String getDiscountUnitString();

    public void setDiscountUnit(DiscountUnit discountUnit);

    public void setDiscountUnitByString(String discountUnit);

    public Double getTotal();

    public void setTotal(Double total);

    /**
     * Drops any explicitly set total so that getTotal computes the value again from price, amount
     * and discount.
     */
    public void clearTotal();

    public boolean isEmpty();

    public void setRowIndex(Integer rowIndex);

    public String getUnit();

    public void setUnit(String unit);

    public Integer getRowIndex();

    public Order getOrder();
}
