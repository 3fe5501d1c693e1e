package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that looks up the wanted article by number and returns the result.
 *
 */
public class FindArticleByNumberCommand extends AbstractServiceCommand<Article> {

	private final String number;

	public FindArticleByNumberCommand(String number) {
		this.number = number;
	}

	/**
	 * Returns a single article, so a number is expected to match at most one; no match is left to
	 * the DAO.
	 */
	@Override
	public Article execute() {
		return getDaoFactory().getArticleDao().findByNumber(number);
	}

}
