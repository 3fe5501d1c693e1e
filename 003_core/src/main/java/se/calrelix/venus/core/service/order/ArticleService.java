/*
 * Declares lookup, save and delete operations on articles and article lists, plus a query for
 * article number prefixes, each scoped by a caller fingerprint.
 */
package se.calrelix.venus.core.service.order;

import java.util.List;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleList;

public interface ArticleService {

	public Article findById(String fingerprint, Long id);

	public Article findByNumber(String fingerprint, String number);

	public List<Article> findByName(String fingerprint, String name);
	
	public List<Article> findAll(String fingerprint);

	public Long save(String fingerprint, Article article);

	public List<ArticleList> findAllArticleLists(String fingerprint);

	public ArticleList saveArticleList(String fingerprint, ArticleList articles);

	public Long delete(String fingerprint, Article article);

	public ArticleList getDefaultArticleList(String fingerprint);

	/**
	 * This method and the two lookups below take fingerprint last, unlike the other methods here,
	 * which take it first.
	 */
	public Void deleteArticleList(ArticleList articleList,
			String fingerprint);
	
	public ArticleList findArticleListById(Long id, String fingerprint);
	public ArticleList findArticleListByName(String name, String fingerprint);

	public List<String> findAllArticleNumberPrefixes(String fingerprint);
}
