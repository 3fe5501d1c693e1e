/*
 * JPA article list DAO that adds a single-result lookup by name over the DefaultArticleList
 * entity.
 */
package se.calrelix.venus.core.dao.order;

import javax.persistence.EntityManager;
import javax.persistence.EntityNotFoundException;
import javax.persistence.NoResultException;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.domain.article.impl.DefaultArticleList;

public class JpaArticleListDao extends JpaGenericDao<ArticleList, Long> implements ArticleListDao {
	
	public JpaArticleListDao(EntityManager entityManager) {
		super(DefaultArticleList.class, entityManager);
	}

	@Override
	public ArticleList findByName(String name) {
		try {
			// getSingleResult throws NoResultException when nothing matches; that case and
			// EntityNotFoundException both fall through to return null. More than one match is not
			// caught and propagates to the caller.
			return (ArticleList) getManager().createNamedQuery("ArticleList.findByName")
				.setParameter("name", name)
				.getSingleResult();
		} catch(NoResultException ex) 
		  { } catch (EntityNotFoundException ex) 
		  { }
		return null;
	}
}
