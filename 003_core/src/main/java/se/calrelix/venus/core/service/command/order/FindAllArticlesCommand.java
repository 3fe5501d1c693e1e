package se.calrelix.venus.core.service.command.order;

import java.util.List;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that looks up all articles of the application and returns a list with the result.
 *
 */
public class FindAllArticlesCommand extends AbstractServiceCommand<List<Article>> {

	/**
	 * Loads every article in one call, with no paging or filtering by article list.
	 */
	@Override
	public List<Article> execute() {
		// note that the returned list may be empty
		return getDaoFactory().getArticleDao().findAll();
	}

}
