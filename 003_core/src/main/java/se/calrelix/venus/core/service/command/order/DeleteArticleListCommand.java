package se.calrelix.venus.core.service.command.order;

import java.util.List;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that deletes the given article list.
 *
 */
public class DeleteArticleListCommand extends AbstractServiceCommand<Void> {

	private final ArticleList articleList;

	public DeleteArticleListCommand(ArticleList articleList) {
		this.articleList = articleList;
	}

	/**
	 * Article lines pointing at any article of this list are cleared first, then the list is
	 * deleted; the articles are not deleted one by one here.
	 */
	@Override
	public Void execute() {
		// delete the article list if it has been saved previously
		if (articleList.getId() != null) {
			// remove possible references in invoices
			removePossibleInvoiceReferences();
			// find the corresponding article list in the database
			ArticleList attachedArticleList = getDaoFactory().getArticleListDao().findByPrimaryKey(articleList.getId());
			// delete the article list
			getDaoFactory().getArticleListDao().delete(attachedArticleList);
		}
		return null;
	}

	private void removePossibleInvoiceReferences() {
		// find all invoices
		List<Invoice> allInvoices = getDaoFactory().getInvoiceDao().findAll();
		// remove possible references to articles contained in the article list for each invoice
		for (Invoice invoice : allInvoices) {
			for (ArticleData articleData : invoice.getOrder().getArticleDataSet()) {
				// Iterates the caller's list, not the reloaded one, and every article in it needs
				// an id.
				for (Article article : articleList.getArticles()) {
					if (articleData.getArticle() != null && article.getId().equals(articleData.getArticle().getId())) {
						// Once cleared, the line no longer matches later articles, so each line is
						// updated at most once.
						articleData.setArticle(null);
						getDaoFactory().getArticleDataDao().update(articleData);
					}
				}
			}
		}
	}

}
