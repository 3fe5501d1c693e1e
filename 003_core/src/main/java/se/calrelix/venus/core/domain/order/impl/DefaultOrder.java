/*
 * Persists an order: its indexed article rows, its customer, shipping and service fee, and the
 * business documents such as the invoice and credit invoice tied to it. getArticleDataSet rebuilds
 * the rows sorted by row index and pads gaps with empty rows up to at least
 * OrderEntityFactory.NUMBER_OF_EMPTY_ARTICLE_DATA; the row-editing methods call it first and then
 * edit the rebuilt field. Totals sum the rows and fees, VAT applies each row's rate and spreads
 * fees over the rates in proportion to row totals, and the rounded total and rounding difference
 * build on these. hashCode rests on a random hashSeed, while equals compares content.
 */
package se.calrelix.venus.core.domain.order.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.core.domain.article.impl.DefaultArticleData;
import se.calrelix.venus.core.domain.customer.CustomerData;
import se.calrelix.venus.core.domain.customer.impl.DefaultCustomerData;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.domain.order.OrderEntityFactory;

/**
 * Representerar en order håller <code>List<ArticleData></code> och
 * <code>BusinessDocument</code>
 */
@Entity
@Table(name = "`Order`")
@NamedQueries({
    // findNextNumber yields the highest order number plus one; with no orders, MAX is null and so
    // is the sum.
    @NamedQuery(name = "Order.findByNumber",
                query = "SELECT o FROM DefaultOrder o WHERE o.number = :number"),
    @NamedQuery(name = "Order.findNextNumber",
                query = "SELECT MAX(orderObj.number) + 1 FROM DefaultOrder orderObj")
})
public class DefaultOrder implements Order, Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    // The document side owns this link, so adding to this set alone does not set a document's
    // order; loaded eagerly and cascaded for every operation.
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL,
               targetEntity = DefaultBusinessDocument.class,
               mappedBy = "order")
    private Set<BusinessDocument> businessDocuments = new HashSet<BusinessDocument>(); // Set Av BusinessDocs
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL,
               targetEntity = DefaultArticleData.class,
               mappedBy = "order")
    private Set<ArticleData> articleDataSet; // Set av artiklar
    // Every new order starts with an empty customer, which is saved and removed together with the
    // order.
    @OneToOne(cascade = CascadeType.ALL,
              targetEntity = DefaultCustomerData.class)
    private CustomerData customerData = new DefaultCustomerData(); // Kunden
    @Column(unique = true) // Annoterar UNIQUE i databasen
    private Integer number = null;
    private Double shipping = 0.0;
    private Double serviceFee = 0.0;
    @Column(unique = true) // Annoterar UNIQUE i databasen
    private Long hashSeed = Math.round(Math.random() * Long.MAX_VALUE);

    /**
     * @return the id
     */
    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public void makeTransient() {
        // Prepares the order to be stored again as a new row. It clears the id, draws a new
        // hashSeed, and keeps only the first INVOICE found after making it transient too, dropping
        // every other document. Without an invoice the documents stay as they are. The loop runs
        // over a copy, so replacing the field inside it does not disturb iteration. The new seed
        // changes hashCode, so remove the order from any hash-based collection first.
        id = null;
        hashSeed = Math.round(Math.random() * Long.MAX_VALUE);
        for (BusinessDocument document : getBusinessDocuments()) {
            if (document.getType() == BusinessDocument.Type.INVOICE) {
                document.makeTransient();
                businessDocuments = new HashSet<BusinessDocument>();
                businessDocuments.add(document);
                break;
            }
        }
    }

    @Override
    public List<BusinessDocument> getBusinessDocuments() {
        // A copy: changing the list does not change the order's documents.
        return new ArrayList<BusinessDocument>(businessDocuments);
    }

    /**
     * Hamtar ordernumret.
     *
     * @return number.
     */
    @Override
    public Integer getNumber() {

        return number;
    }

    /**
     * Satter ordernumret.
     *
     * @param number Ordernummer
     */
    @Override
    public void setNumber(Integer number) {

        this.number = number;
    }

    /**
     * Hamtar fraktkostnaden.
     *
     * @return shipping
     */
    @Override
    public Double getShipping() {

        // A null column reads as 0.0, so the totals never unbox a null.
        return shipping != null ? shipping : 0.0;
    }

    /**
     * Satter fraktkostnaden.
     *
     * @param shipping Fraktkostnad
     */
    @Override
    public void setShipping(Double shipping) {

        this.shipping = shipping;
    }

    /**
     * Hamtar serviceavgiften.
     *
     * @return serviceFee.
     */
    @Override
    public Double getServiceFee() {

        return serviceFee != null ? serviceFee : 0.0;
    }

    /**
     * Satter serviceavgiften.
     *
     * @param serviceFee Serviceavgift.
     */
    @Override
    public void setServiceFee(Double serviceFee) {

        this.serviceFee = serviceFee;
    }

    /**
     * Hamtar artikelraderna sorterade pa radindex. Saknade rader, upp till
     * minst 8, fylls i med tomma <code>ArticleData</code>.
     *
     * @return articleDataSet
     */
    @Override
    public Set<ArticleData> getArticleDataSet() {
        // Rows sharing an index collapse into the last one put. With rows at indexes 0, 2 and 9
        // and a minimum below 9, max is 9, so indexes 1 and 3 to 8 are padded, ten rows in all.
        // With no rows, indexes 0 up to the minimum minus one are created.
        Set<ArticleData> origin = articleDataSet == null ? new HashSet<ArticleData>() : articleDataSet;
        Map<Integer, ArticleData> result = new TreeMap<Integer, ArticleData>();
        for (ArticleData data : origin) {
            result.put(data.getRowIndex(), data);
        }
        // TreeMap keys iterate in ascending order, so the last key is the highest index; the loop
        // below fills only indexes below max.
        int max = result.keySet().size() > 0 ? new ArrayList<Integer>(result.keySet()).get(result.size() - 1) : 0;
        if (max < OrderEntityFactory.NUMBER_OF_EMPTY_ARTICLE_DATA) {
            max = OrderEntityFactory.NUMBER_OF_EMPTY_ARTICLE_DATA;
        }
        for (int i = 0; i < max; i++) {
            if (!result.keySet().contains(i)) {
                ArticleData data = new DefaultArticleData();
                data.setRowIndex(i);
                result.put(i, data);
            }
        }
        // The field is replaced, so padding rows become part of the order and a set returned by an
        // earlier call no longer reflects it.
        articleDataSet = new TreeSet<ArticleData>(result.values());
        return articleDataSet;
    }

    @Override
    public void addArticleData(ArticleData articleData) {
        // A null row is ignored; no row index is assigned or checked here.
        if (articleData != null) {
            if (articleDataSet == null) {
                articleDataSet = new HashSet<ArticleData>();
            }
            articleDataSet.add(articleData);
        }
    }

    /**
     * Hamtar ordersumman baserat pa innehallet i <code>articleData</code>.
     *
     * @return sum
     */
    @Override
    public Double getTotal() {

        // Sums the raw field, so padding rows count only once getArticleDataSet has added them.
        // Rows of 100.0 and 50.0 with a service fee of 10.0 and shipping of 25.0 give 185.0.
        Double sum = 0.0;

        if (articleDataSet != null) {
            for (ArticleData articleData : articleDataSet) {
                sum += articleData.getTotal();
            }
        }
        sum += getServiceFee();
        return sum += getShipping();
    }

    // Returns the share of article value at the given rate: rows of 300.0 at rate A and 100.0 at
    // rate B give 0.75 for A and 0.25 for B. Every rate starts at 0.0, so get never returns null.
    // When all rows total zero it returns 0.0, so fees then carry no VAT. getVatAmount calls this
    // only when the field is non-null.
    private Double getVatDistribution(VatRate vatRate) {
        Double total = 0.0;
        // Initialiserar en EnumMap med 0.0 for varje momssats
        Map<VatRate, Double> rates = new EnumMap<VatRate, Double>(VatRate.class) {

            {
                for (VatRate rate : VatRate.values()) {
                    put(rate, Double.valueOf(0.0));
                }
            }
        };
        // loopar alla artiklar
        for (ArticleData articleData : articleDataSet) {
            // summerar per momssats
            rates.put(articleData.getVatRate(),
                      rates.get(articleData.getVatRate()) + articleData.getTotal());
            total += articleData.getTotal();
        }
        // undviker division med 0 om alla artiklar kostar 0
        if (total == 0.0) {
            return total;
        }
        // returnerar andelen for angiven momssats
        return rates.get(vatRate) / total;
    }

    /**
     * Hamtar momsbeloppet for angiven momssats baserat pa momssatserna pa
     * artiklarna i <code>articleData</code>.
     *
     * @param vatRate VatRate enum som representerar momssatsen
     * @return sum Moms for momssatsen
     */
    @Override
    public Double getVatAmount(VatRate vatRate) {

        // Rows of 300.0 at a rate valued 0.25 and 100.0 at 0.12, with 40.0 in fees, give 75.0 +
        // 40.0 × 0.75 × 0.25 = 82.5 for the first rate. With no row set the result is 0.0, and
        // fees carry no VAT either.
        Double sum = 0.0;

        if (articleDataSet != null) {
            for (ArticleData articleData : articleDataSet) {
                if (vatRate.equals(articleData.getVatRate())) { // Om momssatsen for denna artikel matchar angiven sats
                    sum += articleData.getTotal() * articleData.getVatRate().getValue();
                }
            }
            sum += (getServiceFee() + getShipping()) * getVatDistribution(vatRate) * vatRate.getValue();
        }
        return sum;
    }

    /**
     * Summerar momsen for samtliga momssatser relaterat till
     * <code>articleDataSet</code>.
     *
     * @return sum Summa
     */
    @Override
    public Double getTotalVat() {

        Double sum = 0.0;

        // When the rows total is nonzero, the fee shares over all rates add up to 1, so the fees
        // are taxed once in total, split by rate.
        for (VatRate rate : VatRate.values()) { // Loopa genom samtliga momssatser
            sum += getVatAmount(rate);
        }

        return sum;
    }

    @Override
    public Double getRoundedTotalIncludingVat() {
        // Math.round rounds half up to whole units: 1234.5 becomes 1235.0 and 1234.49 becomes
        // 1234.0.
        return new Double(Math.round(getTotal() + getTotalVat()));
    }

    @Override
    public Double getFractionRoundingDifference() {
        // Rounded minus exact, formatted to two decimals and parsed back. The replace turns a
        // comma decimal separator from the default locale into a point so parsing succeeds. An
        // exact 1234.4 gives a rounded 1234.0 and a difference of -0.40.
        return new Double(String.format("%.2f", getRoundedTotalIncludingVat() - (getTotal() + getTotalVat())).replace(',', '.'));
    }

    @Override
    public void addOrReplaceArticleData(ArticleData articleData, int rowIndex) {
        // Asserts run only when enabled. If a row already holds rowIndex, it is removed and the
        // new row takes its place. Otherwise every row at or above rowIndex moves down one index,
        // so inserting at 3 among 0 to 7 renumbers 3 to 7 as 4 to 8. Since padding runs first, an
        // index inside the padded range always takes the replace path.
        assert rowIndex >= 0;
        Iterator<ArticleData> iterator;
        iterator = getArticleDataSet().iterator();
        boolean pushRowsForward = true;
        while (iterator.hasNext()) {
            ArticleData currentArticleData = iterator.next();
            if (currentArticleData.getRowIndex().equals(rowIndex)) {
                iterator.remove();
                pushRowsForward = false;
            }
        }
        // Forskjut alla rader fran rowIndex ett steg framat
        if (pushRowsForward) {
            for (Iterator<ArticleData> it = articleDataSet.iterator(); it.hasNext();) {
                ArticleData curArtData = it.next();
                if (curArtData.getRowIndex() >= rowIndex) {
                    curArtData.setRowIndex(curArtData.getRowIndex() + 1);
                }
            }
        }
        articleData.setRowIndex(rowIndex);
        articleDataSet.add(articleData);
    }

    @Override
    public void replaceArticleData(ArticleData articleData, int rowIndex) {
        assert rowIndex >= 0;
        // Unlike addOrReplaceArticleData, this never shifts other rows; whatever sits at rowIndex
        // is dropped.
        for (Iterator<ArticleData> it = getArticleDataSet().iterator(); it.hasNext();) {
            ArticleData next = it.next();
            if (next.getRowIndex() >= rowIndex && next.getRowIndex().equals(rowIndex)) {
                it.remove();
            }
        }
        articleData.setRowIndex(rowIndex);
        articleDataSet.add(articleData);
    }

    @Override
    public void deleteArticleData(ArticleData articleData) {
        // Empties a row without renumbering by putting a fresh factory row at the same index.
        getArticleDataSet().remove(articleData);
        ArticleData newArticleData = ArticleEntityFactory.createArticleData();
        newArticleData.setRowIndex(articleData.getRowIndex());
        getArticleDataSet().add(newArticleData);
    }

    @Override
    public void removeArticleDataAndRow(ArticleData articleData) {
        // Closes the gap by moving every later row up one: removing index 3 from 0 to 7 renumbers
        // 4 to 7 as 3 to 6.
        int rowIndex = articleData.getRowIndex();
        getArticleDataSet().remove(articleData);

        for (ArticleData invoiceArticleData : articleDataSet) {
            if (invoiceArticleData.getRowIndex() > rowIndex) {
                invoiceArticleData.setRowIndex(invoiceArticleData.getRowIndex() - 1);
            }
        }
    }

    @Override
    public void addArticleDataAndNewRow(ArticleData articleData) {
        // The given row only supplies the index and invoice and is not added itself. Every row
        // from that index on moves down one, so index 2 among 0 to 7 turns 2 to 7 into 3 to 8, and
        // an empty row takes index 2.
        int rowIndex = articleData.getRowIndex();
        for (ArticleData invoiceArticleData : getArticleDataSet()) {
            if (invoiceArticleData.getRowIndex() >= rowIndex) {
                invoiceArticleData.setRowIndex(invoiceArticleData.getRowIndex() + 1);
            }
        }
        ArticleData newArticleData = ArticleEntityFactory.createArticleData();
        newArticleData.setRowIndex(rowIndex);
        newArticleData.setInvoice(articleData.getInvoice());
        getArticleDataSet().add(newArticleData);
    }

    @Override
    public void swapInArticleData(ArticleData articleData, int newRowIndex) {
        // Exchanges indexes with the row now at newRowIndex, and changes nothing if no row is
        // there; comparing the Integer index to the int unboxes it, so values are compared.
        int rowIndex = articleData.getRowIndex();
        Iterator<ArticleData> iterator = getArticleDataSet().iterator();
        while (iterator.hasNext()) {
            ArticleData currentArticleData = iterator.next();
            if (currentArticleData.getRowIndex() == newRowIndex) {
                articleData.setRowIndex(newRowIndex);
                currentArticleData.setRowIndex(rowIndex);
                break;
            }
        }
    }

    /**
     * Lagger till en BusinessDocument
     *
     * @param businessDocument BusinessDocument
     */
    @Override
    public void addBusinessDocument(BusinessDocument businessDocument) {
        // Only this in-memory set changes; the document's own reference to the order is not set
        // here.
        businessDocuments.add(businessDocument);
    }

    /**
     * Tar bort en BusinessDocument
     *
     * @param businessDocument BusinessDocument
     */
    @Override
    public void removeBusinessDocument(BusinessDocument businessDocument) {
        businessDocuments.remove(businessDocument);
    }

    /**
     * @return the invoice
     */
    @Override
    public Invoice getInvoice() {
        // Null when the order has no invoice; if several documents share the type, the first in
        // set iteration order wins.
        return (Invoice) getBusinessDocument(BusinessDocument.Type.INVOICE);
    }

    @Override
    public Invoice getCreditInvoice() {
        return (Invoice) getBusinessDocument(BusinessDocument.Type.CREDIT);
    }

    private BusinessDocument getBusinessDocument(BusinessDocument.Type type) {
        for (BusinessDocument document : getBusinessDocuments()) {
            if (document.getType() == type) {
                return document;
            }
        }
        return null;
    }

    /**
     *
     * @return customerData Kunden.
     */
    @Override
    public CustomerData getCustomerData() {

        return customerData;
    }

    /**
     *
     * @param customerData Satter kunden.
     */
    @Override
    public void setCustomerData(CustomerData customerData) {

        this.customerData = customerData;
    }

    @Override
    public int hashCode() {
        // Rests only on hashSeed, so the hash stays the same while content fields change.
        return hashSeed != null ? hashSeed.hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        // Article rows go through getArticleDataSet, which pads and rewrites the row sets of both
        // orders. Documents must match in size and by containsAll. Shipping and service fee use
        // the raw fields, so null and 0.0 differ here even though their getters return the same
        // value.
        final DefaultOrder other = (DefaultOrder) obj;
        if (this.id != other.id && (this.id == null || !this.id.equals(other.id))) {
            return false;
        }
        // Jamfor artikelraderna i ordning, utan hashSeed
        List<ArticleData> thisArticles = new ArrayList(getArticleDataSet());
        List<ArticleData> otherArticles = new ArrayList(other.getArticleDataSet());
        if (thisArticles.size() != otherArticles.size()) {
            return false;
        } else {
            for (int i = 0; i < thisArticles.size(); i++) {
                if (!thisArticles.get(i).equals(otherArticles.get(i))) {
                    return false;
                }
            }
        }
        if (this.businessDocuments != other.businessDocuments && (this.businessDocuments == null || other.businessDocuments == null)) {
            return false;
        }
        if (this.businessDocuments != null && other.businessDocuments != null) {
            if (businessDocuments.size() != other.businessDocuments.size()) {
                return false;
            } else {
                List<BusinessDocument> thisDocs = new ArrayList<BusinessDocument>(this.businessDocuments);
                List<BusinessDocument> otherDocs = new ArrayList<BusinessDocument>(other.businessDocuments);
                if (!thisDocs.containsAll(otherDocs)) {
                    return false;
                }
            }
        }
        if (this.customerData != other.customerData && (this.customerData == null || !this.customerData.equals(other.customerData))) {
            return false;
        }
        if (this.number != other.number && (this.number == null || !this.number.equals(other.number))) {
            return false;
        }
        if (this.shipping != other.shipping && (this.shipping == null || !this.shipping.equals(other.shipping))) {
            return false;
        }
        if (this.serviceFee != other.serviceFee && (this.serviceFee == null || !this.serviceFee.equals(other.serviceFee))) {
            return false;
        }
        return true;
    }

    @Override
    public String getName() {
        // An order without a number yields "Order null".
        return "Order " + getNumber();
    }
}
