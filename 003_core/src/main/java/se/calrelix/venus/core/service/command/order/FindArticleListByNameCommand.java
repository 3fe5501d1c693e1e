package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that looks up the wanted article list by name and returns the result.
 *
 */
public class FindArticleListByNameCommand extends AbstractServiceCommand<ArticleList> {

	private final String name;

	public FindArticleListByNameCommand(String name) {
		this.name = name;
	}

	/**
	 * GetDefaultArticleListCommand relies on this same DAO lookup to tell whether the default list
	 * already exists.
	 */
	@Override
	public ArticleList execute() {
		return getDaoFactory().getArticleListDao().findByName(name);
	}

}
