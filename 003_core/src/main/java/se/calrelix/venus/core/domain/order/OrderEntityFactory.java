/*
 * Creates order-package entities as their default implementations, and can fill a new invoice with
 * a fixed number of blank article rows.
 */
package se.calrelix.venus.core.domain.order;

import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.core.domain.order.impl.DefaultInvoice;
import se.calrelix.venus.core.domain.order.impl.DefaultOrder;

/**
 * Skapar entiteter för orderpaketet
 */
public abstract class OrderEntityFactory {
	public static final int NUMBER_OF_EMPTY_ARTICLE_DATA = 8;

	public static Order createOrder() {
		return new DefaultOrder();
	}

	public static Invoice createInvoice() {
		return new DefaultInvoice();
	}

	/**
	 * Adds eight blank rows with row indexes 0 to 7. Each row is linked to the invoice and added
	 * to the order that the invoice returns from getOrder.
	 */
	public static Invoice createInvoiceWithEmptyArticleData() {
		Invoice invoice = createInvoice();
		for (int i = 0; i < NUMBER_OF_EMPTY_ARTICLE_DATA; i++) {
			ArticleData articleData = ArticleEntityFactory.createArticleData();
			articleData.setRowIndex(i);
			articleData.setInvoice(invoice);
			invoice.getOrder().addArticleData(articleData);
		}
		return invoice;
	}
}
