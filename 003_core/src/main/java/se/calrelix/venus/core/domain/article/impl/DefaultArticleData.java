/*
 * Stores one priced order row in the ArticleData table, copying name, number, price, VAT rate,
 * weight and unit from an article when it is built. getTotal works out price times amount less the
 * discount unless a total was set explicitly, and clearTotal restores the computed value. Paired
 * string getters and setters turn numbers into form text and back, showing zero as empty text.
 * Rows sort by row index, while equality needs the same random seed and matching fields.
 */
package se.calrelix.venus.core.domain.article.impl;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.DiscountUnit;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.domain.order.impl.DefaultOrder;

@Entity
@Table(name = "ArticleData")
public class DefaultArticleData implements ArticleData, Comparable<DefaultArticleData> {

    private static final long serialVersionUID = 1L;

    /**
     * Two decimals with the default locale's separator, so 12.5 prints as "12.50" or "12,50";
     * every row shares this one instance.
     */
    final static NumberFormat DEFAULT_FORMATER = new DecimalFormat("0.00");
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    /**
     * Drawn once per instance, so rows built separately get different seeds except by chance,
     * which keeps them unequal.
     */
    private Long hashSeed = Math.round(Math.random() * Long.MAX_VALUE);
    private String number = "";
    private String name = "";
    private Double price = 0.0;
    @Enumerated(EnumType.STRING)
    private VatRate vatRate = VatRate.EMPTY;
    private Double weight = 0.0;
    private Double amount = 0.0;
    private Double discount = 0.0;
    /**
     * Null means getTotal computes the value; any other value overrides the computation.
     */
    private Double total;
    private Integer rowIndex;
    private String unit = "";
    @Enumerated(EnumType.STRING)
    private DiscountUnit discountUnit = DiscountUnit.EMPTY;
    @ManyToOne(targetEntity = DefaultArticle.class)
    private Article article;
    @ManyToOne(targetEntity = DefaultOrder.class)
    private Order order;

    /**
     * With no article every field keeps its default: empty texts, zero numbers and EMPTY units.
     */
    public DefaultArticleData() {
        this(null);
    }

    /**
     * Values are copied once, so later changes to the article don't reach this row, though the
     * reference is kept.
     */
    public DefaultArticleData(Article article) {
        if (article != null) {
            this.article = article;
            this.name = article.getName();
            this.number = article.getNumber();
            this.price = article.getPrice();
            this.vatRate = article.getVatRate();
            this.weight = article.getWeight();
            this.unit = article.getUnit();
        }
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public void setNumber(String articleNumber) {
        this.number = articleNumber;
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
    public Double getPrice() {
        return price;
    }

    @Override
    public void setPrice(Double price) {
        this.price = price;
    }

    @Override
    public VatRate getVatRate() {
        return vatRate;
    }

    @Override
    public String getVatRateString() {
        // Needs a non-null VAT rate; a null one throws NullPointerException.
        return this.vatRate.toString();
    }

    @Override
    public void setVatRate(VatRate vatRate) {
        this.vatRate = vatRate;
    }

    @Override
    public void setVatRateByString(String vatRate) {
        this.vatRate = VatRate.getByString(vatRate);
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
    public Article getArticle() {
        return article;
    }

    @Override
    public void setArticle(Article article) {
        this.article = article;
    }

    @Override
    public Invoice getInvoice() {
        // Needs an order to be set, otherwise this throws NullPointerException.
        return getOrder().getInvoice();
    }

    @Override
    public Double getAmount() {
        return this.amount;
    }

    @Override
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    @Override
    public Double getDiscount() {
        return this.discount;
    }

    @Override
    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    @Override
    public DiscountUnit getDiscountUnit() {
        return this.discountUnit;
    }

    @Override
    public String getDiscountUnitString() {
        // A null unit gives empty text, the same token as EMPTY.
        return this.discountUnit != null ? this.discountUnit.getToken() : "";
    }

    @Override
    public void setDiscountUnit(DiscountUnit discountUnit) {
        this.discountUnit = discountUnit;
    }

    @Override
    public void setDiscountUnitByString(String discountUnit) {
        this.discountUnit = DiscountUnit.getByString(discountUnit);
    }

    @Override
    public Double getTotal() {
        // An explicit total wins even if price or amount changed after it was set.
        if (total != null) {
            return total;
        }
        if (amount == null || price == null) {
            return 0.0;
        }
        // Price 200 and amount 3 give 600.
        Double result = price * amount;
        if (this.discountUnit == DiscountUnit.EMPTY) {
            // The discount is kept but not applied to the total
            // until a discount unit is set.
            return result;
        }
        // A null unit or discount leaves 600 unchanged; PERCENTAGE with 10 gives 540, and CURRENCY
        // with 50 or -50 gives 550 since the sign is dropped.
        if (this.discount != null && this.discountUnit != null) {
            result = this.discountUnit == DiscountUnit.PERCENTAGE ? result - (result * this.discount / 100) : result - Math.abs(this.discount);
        }
        return result;
    }

    @Override
    public void setTotal(Double total) {
        this.total = total;
    }

    @Override
    public void clearTotal() {
        setTotal(null);
    }

    @Override
    public void setInvoice(Invoice invoice) {
        // Only the invoice's order is kept, so getInvoice later returns that order's invoice; null
        // clears the order.
        this.setOrder(invoice != null ? invoice.getOrder() : null);
    }

    @Override
    public boolean isEmpty() {
        // Empty means both name and number are empty text; either being null throws
        // NullPointerException.
        return getName().isEmpty() && getNumber().isEmpty();
    }

    @Override
    public Integer getRowIndex() {
        // An unset index counts as 0, which compareTo relies on.
        return rowIndex != null ? rowIndex : 0;
    }

    @Override
    public void setRowIndex(Integer row) {
        this.rowIndex = row;
    }

    @Override
    public String getUnit() {
        return this.unit != null ? this.unit : "";
    }

    @Override
    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getAmountString() {
        // Zero shows as empty text, which setAmountByString reads back as 0.0; a null amount
        // throws NullPointerException when unboxed.
        return getAmount() == 0 ? "" : DEFAULT_FORMATER.format(getAmount());
    }

    /**
     * A decimal comma, as the getters write it under a Swedish locale, is read as a decimal point,
     * so "12,50" and "12.50" both give 12.5. Other non-numeric text throws NumberFormatException.
     * The price, discount and total setters read their text the same way.
     */
    public void setAmountByString(String amount) {
        if (amount.equals("")) {
            this.amount = 0.0;
        } else {
            this.amount = Double.parseDouble(amount.replace(',', '.'));
        }
    }

    public String getPriceString() {
        return getPrice() == 0 ? "" : DEFAULT_FORMATER.format(getPrice());
    }

    public void setPriceByString(String price) {
        if (price.equals("")) {
            this.price = 0.0;
        } else {
            this.price = Double.parseDouble(price.replace(',', '.'));
        }
    }

    public String getDiscountString() {
        return getDiscount() == 0 ? "" : DEFAULT_FORMATER.format(getDiscount());
    }

    public void setDiscountByString(String discount) {
        if (discount.equals("")) {
            this.discount = 0.0;
        } else {
            this.discount = Double.parseDouble(discount.replace(',', '.'));
        }
    }

    public String getTotalString() {
        // Shows the value from getTotal, so price 200 and amount 3 with no discount show 600.00 or
        // 600,00.
        return getTotal() == 0 ? "" : DEFAULT_FORMATER.format(getTotal());
    }

    /**
     * Text always sets an explicit total, and "" fixes it at 0.0 instead of clearing it; only
     * clearTotal or setTotal(null) brings back the computed value.
     */
    public void setTotalByString(String total) {
        if (total.equals("")) {
            this.total = 0.0;
        } else {
            this.total = Double.parseDouble(total.replace(',', '.'));
        }
    }

    @Override
    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    @Override
    public int hashCode() {
        // Uses only the seed, so the hash stays fixed while the row's fields change.
        return this.hashSeed != null ? this.hashSeed.hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return returnFalse();
        }
        // Classes must match exactly, so a subclass instance never equals this class.
        if (getClass() != obj.getClass()) {
            return returnFalse();
        }
        final DefaultArticleData other = (DefaultArticleData) obj;
        // Each check passes on the same reference or on equal values, so two nulls match and a
        // single null does not.
        if (this.id != other.id && (this.id == null || !this.id.equals(other.id))) {
            return returnFalse();
        }
        // Rows with different seeds are never equal whatever their fields, and equal rows also
        // need every field checked below to match.
        if (this.hashSeed != other.hashSeed && (this.hashSeed == null || !this.hashSeed.equals(other.hashSeed))) {
            return returnFalse();
        }
        if (this.number == null ? other.number != null : !this.number.equals(other.number)) {
            return returnFalse();
        }
        if (this.name == null ? other.name != null : !this.name.equals(other.name)) {
            return returnFalse();
        }
        if (this.price != other.price && (this.price == null || !this.price.equals(other.price))) {
            return returnFalse();
        }
        if (this.vatRate != other.vatRate) {
            return returnFalse();
        }
        if (this.weight != other.weight && (this.weight == null || !this.weight.equals(other.weight))) {
            return returnFalse();
        }
        if (this.amount != other.amount && (this.amount == null || !this.amount.equals(other.amount))) {
            return returnFalse();
        }
        if (this.discount != other.discount && (this.discount == null || !this.discount.equals(other.discount))) {
            return returnFalse();
        }
        if (this.total != other.total && (this.total == null || !this.total.equals(other.total))) {
            return returnFalse();
        }
        if (this.rowIndex != other.rowIndex && (this.rowIndex == null || !this.rowIndex.equals(other.rowIndex))) {
            return returnFalse();
        }
        if (this.unit == null ? other.unit != null : !this.unit.equals(other.unit)) {
            return returnFalse();
        }
        if (this.discountUnit != other.discountUnit) {
            return returnFalse();
        }
        // The article is compared with its own equals; the order is never compared.
        if (this.article != other.article && (this.article == null || !this.article.equals(other.article))) {
            return returnFalse();
        }
        return true;
    }

    private boolean returnFalse() {
        return false;
    }

    @Override
    public int compareTo(DefaultArticleData articleData) {
        // Ascending row index, unset as 0: index 3 against 5 gives -2, and rows with the same
        // index compare as 0 even when equals is false.
        return getRowIndex() - articleData.getRowIndex();
    }
}
