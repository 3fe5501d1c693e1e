/*
 * Binds the generic DAO operations to article data entities keyed by Long, with no extra queries.
 */
package se.calrelix.venus.core.dao.order;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.article.ArticleData;

public interface ArticleDataDao extends GenericDao<ArticleData, Long> {
}
