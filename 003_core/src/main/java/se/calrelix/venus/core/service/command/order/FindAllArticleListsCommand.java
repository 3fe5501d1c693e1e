package se.calrelix.venus.core.service.command.order;

import java.util.List;

import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that looks up all article lists of the application and returns a list with the result.
 *
 */
public class FindAllArticleListsCommand extends AbstractServiceCommand<List<ArticleList>> {

	/**
	 * Returns the DAO result directly, with no sorting or filtering of its own.
	 */
	@Override
	public List<ArticleList> execute() {
		// note that the returned list may be empty
		return getDaoFactory().getArticleListDao().findAll();
	}

}
