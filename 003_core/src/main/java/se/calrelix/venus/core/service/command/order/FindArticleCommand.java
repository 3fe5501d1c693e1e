package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that looks up the wanted article and returns the result. If no article was found, the returned object will be null.
 *
 */
public class FindArticleCommand extends AbstractServiceCommand<Article> {

	private final Long id;

	public FindArticleCommand(Long id) {
		this.id = id;
	}

	/**
	 * The id is passed on to the DAO unchecked, including null; callers should pass the id of a
	 * stored article.
	 */
	@Override
	public Article execute() {
		return getDaoFactory().getArticleDao().findByPrimaryKey(id);
	}

}
