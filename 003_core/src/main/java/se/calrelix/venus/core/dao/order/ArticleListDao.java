/*
 * Adds a lookup by name for article lists to the generic Long-keyed DAO.
 */
package se.calrelix.venus.core.dao.order;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.article.ArticleList;

public interface ArticleListDao extends GenericDao<ArticleList, Long> {
	public ArticleList findByName(String name);
}
