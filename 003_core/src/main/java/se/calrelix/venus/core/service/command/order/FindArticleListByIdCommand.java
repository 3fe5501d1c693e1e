package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that looks up the wanted article list by id and returns the result.
 *
 */
public class FindArticleListByIdCommand extends AbstractServiceCommand<ArticleList> {

	private final Long id;

	public FindArticleListByIdCommand(Long id) {
		this.id = id;
	}

	/**
	 * The same primary key lookup that DeleteArticleListCommand uses to reload a list before
	 * deleting it.
	 */
	@Override
	public ArticleList execute() {
		return getDaoFactory().getArticleListDao().findByPrimaryKey(id);
	}

}
