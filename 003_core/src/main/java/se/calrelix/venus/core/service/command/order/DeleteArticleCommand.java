package se.calrelix.venus.core.service.command.order;

import java.util.List;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that deletes the given article.
 *
 */
public class DeleteArticleCommand extends AbstractServiceCommand<Void> {

	private final Article article;

	public DeleteArticleCommand(Article article) {
		this.article = article;
	}

	/**
	 * References are cleared and the list entry removed before the delete, so no article line or
	 * list points at a removed row; an article without an id was never stored and is left alone.
	 */
	@Override
	public Void execute() {
		// delete the article if it has been saved previously
		if (article.getId() != null) {
			// remove possible references in invoices
			removePossibleInvoiceReferences();
			// find the corresponding article in the database
			Article attachedArticle = getDaoFactory().getArticleDao().findByPrimaryKey(article.getId());
			// remove the article from article list
			attachedArticle.getArticleList().getArticles().remove(attachedArticle);
			// The list is updated without the article before the article itself is deleted.
			getDaoFactory().getArticleListDao().update(attachedArticle.getArticleList());
			// delete the article
			getDaoFactory().getArticleDao().delete(attachedArticle);
		}
		return null;
	}

	/**
	 * Scans every article line of every invoice and compares ids rather than instances, so
	 * separately loaded copies still match.
	 */
	private void removePossibleInvoiceReferences() {
		// find all invoices
		List<Invoice> allInvoices = getDaoFactory().getInvoiceDao().findAll();
		// remove possible references to the article for each invoice
		for (Invoice invoice : allInvoices) {
			for (ArticleData articleData : invoice.getOrder().getArticleDataSet()) {
				if (articleData.getArticle() != null && article.getId().equals(articleData.getArticle().getId())) {
					articleData.setArticle(null);
					getDaoFactory().getArticleDataDao().update(articleData);
				}
			}
		}
	}

}
