/*
 * Declares the contract for an order. An order holds its number, shipping and service fee, article
 * rows addressed by row index, totals and VAT, customer data, and the business documents attached
 * to it. It also has getters for its invoice and its credit invoice.
 */
package se.calrelix.venus.core.domain.order;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.customer.CustomerData;

public interface Order extends DomainEntity, Serializable {
	/**
	 * Kept as shared string constants so that every caller uses the same spelling.
	 */
	static final String FIND_NEXT_NUMBER = "Order.findNextNumber";
	static final String FIND_BY_NUMBER = "Order.findByNumber";

	void makeTransient();
	List<BusinessDocument> getBusinessDocuments();
	Integer getNumber();

	void setNumber(Integer number);

	Double getShipping();

	void setShipping(Double shipping);

	Double getServiceFee();

	void setServiceFee(Double serviceFee);

	/**
	 * Several row operations take a row index as well as the article data, which carries its own
	 * index. OrderEntityFactory sets that index to match each row's position when it builds empty
	 * rows.
	 */
	void addOrReplaceArticleData(ArticleData articleData, int rowIndex);
	void deleteArticleData(ArticleData articleData);

	void replaceArticleData(ArticleData articleData, int rowIndex);

	/**
	 * Inserts <code>articleData</code> at <code>rowIndex</code>.
	 *
	 * @param articleData
	 * @param rowIndex
	 */
	void swapInArticleData(ArticleData articleData, int rowIndex);

	void addArticleDataAndNewRow(ArticleData articleData);
	void removeArticleDataAndRow(ArticleData articleData);
	Set<ArticleData> getArticleDataSet();
	void addArticleData(ArticleData articleData);

	Double getTotal();
	Double getRoundedTotalIncludingVat();
	Double getFractionRoundingDifference();
	Double getVatAmount(VatRate vatRate);
	Double getTotalVat();

	void addBusinessDocument(BusinessDocument businessDocument);
	void removeBusinessDocument(BusinessDocument businessDocument);
	Invoice getInvoice();
	Invoice getCreditInvoice();
	CustomerData getCustomerData();
	void setCustomerData(CustomerData customerData);

	void setId(Long id);

}
