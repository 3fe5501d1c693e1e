package se.calrelix.venus.core.service.command.order;

import java.util.Date;

import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that returns the default article list. If the default article list does not exist, it will be created.
 *
 */
public class GetDefaultArticleListCommand extends AbstractServiceCommand<ArticleList> {

	@Override
	public ArticleList execute() {
		// The default list is found by its fixed name alone, so renaming it or storing another
		// list under that name changes which list is returned.
		ArticleList defaultArticleList = getDaoFactory().getArticleListDao().findByName("Egna artiklar");
		if (defaultArticleList == null) {
			// create a new default article list
			defaultArticleList = ArticleEntityFactory.createArticleList("Egna artiklar");
			// A new list is stamped with the current time, and the instance returned by save is
			// handed back rather than the unsaved one.
			defaultArticleList.setDate(new Date());
			defaultArticleList = getDaoFactory().getArticleListDao().save(defaultArticleList);
		}
		return defaultArticleList;
	}

}
