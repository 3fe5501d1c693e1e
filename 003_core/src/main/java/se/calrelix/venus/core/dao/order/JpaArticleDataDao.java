/*
 * Binds the generic JPA DAO to the DefaultArticleData entity class, so every article data
 * operation comes from JpaGenericDao with no queries of its own.
 */
package se.calrelix.venus.core.dao.order;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.impl.DefaultArticleData;

public class JpaArticleDataDao extends JpaGenericDao<ArticleData, Long> implements ArticleDataDao {
	
	public JpaArticleDataDao(EntityManager entityManager) {
		super(DefaultArticleData.class, entityManager);
	}
}
