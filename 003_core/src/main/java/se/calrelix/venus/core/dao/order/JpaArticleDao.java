/*
 * JPA implementation of article lookups that runs named queries against the DefaultArticle entity
 * through the entity manager held by the generic base class. The number and name lookups turn
 * "nothing found" into null rather than an empty result, while the prefix query returns whatever
 * the query yields.
 */
package se.calrelix.venus.core.dao.order;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityNotFoundException;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.impl.DefaultArticle;

public class JpaArticleDao extends JpaGenericDao<Article, Long> implements ArticleDao {
	
	public JpaArticleDao(EntityManager entityManager) {
		super(DefaultArticle.class, entityManager);
	}
	
	@Override
	public Article findByNumber(String number) {
		try {
			// When several articles share a number, only the first row is returned; no match, or
			// an EntityNotFoundException, gives null.
			List<Article> articles = getManager().createNamedQuery("Article.findByNumber").setParameter("number", number).getResultList();
			if( articles == null || articles.isEmpty() ) 
				return null;
			else
				return articles.get(0);
		} catch (EntityNotFoundException ex) {
			return null;
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<Article> findByName(String name) {
		try {
			List<Article> articles = getManager().createNamedQuery("Article.findByName").setParameter("name", name).getResultList();
			// An empty result becomes null rather than an empty list, so callers must null-check
			// before iterating.
			if( articles == null || articles.isEmpty() ) 
				return null;
			else
				return articles;
		} catch (EntityNotFoundException ex) {
			return null;
		}
	}
	
	@SuppressWarnings("unchecked")
	public List<String> findNumberPrefixes() {
		// The raw result list is returned unchecked; its element type depends on what the
		// Article.findPrefixes query selects.
		return getManager().createNamedQuery("Article.findPrefixes").getResultList();
	}
}
