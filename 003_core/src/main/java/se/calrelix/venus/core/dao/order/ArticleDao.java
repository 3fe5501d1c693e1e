/*
 * Declares article lookups by number and by name, plus a query for article number prefixes, on top
 * of the generic Long-keyed DAO.
 */
package se.calrelix.venus.core.dao.order;

import java.util.List;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.article.Article;

public interface ArticleDao extends GenericDao<Article, Long> {
	public Article findByNumber(String number);
	public List<Article> findByName(String name);
	public List<String> findNumberPrefixes();
}
