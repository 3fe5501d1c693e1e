package se.calrelix.venus.core.service.command.order;

import java.util.List;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that looks up the wanted article by name and returns a list with the result.
 *
 */
public class FindArticleByNameCommand extends AbstractServiceCommand<List<Article>> {

	private final String name;

	public FindArticleByNameCommand(String name) {
		this.name = name;
	}

	/**
	 * Returns a list because a name can match more than one article, unlike lookup by number.
	 */
	@Override
	public List<Article> execute() {
		// note that the returned list may be empty
		return getDaoFactory().getArticleDao().findByName(name);
	}

}
