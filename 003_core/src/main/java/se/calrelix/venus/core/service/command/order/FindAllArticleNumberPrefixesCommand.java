package se.calrelix.venus.core.service.command.order;

import java.util.List;

import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that looks up all article number prefixes of the application and returns a list with the result.
 *
 */
public class FindAllArticleNumberPrefixesCommand extends AbstractServiceCommand<List<String>> {

	/**
	 * The prefixes come straight from the article DAO; this command does not sort or deduplicate
	 * them.
	 */
	@Override
	public List<String> execute() {
		// note that the returned list may be empty
		return getDaoFactory().getArticleDao().findNumberPrefixes();
	}

}
