/*
 * Implements ArticleService by wrapping each call's arguments in a dedicated command object and
 * passing it, with the caller's fingerprint, to the shared CommandExecutor. The class holds no
 * state beyond the injected executor. Lookups go through execute, while saves, deletes and
 * getDefaultArticleList go through executeInTransaction.
 */
package se.calrelix.venus.core.service.order;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.order.DeleteArticleCommand;
import se.calrelix.venus.core.service.command.order.DeleteArticleListCommand;
import se.calrelix.venus.core.service.command.order.FindAllArticleListsCommand;
import se.calrelix.venus.core.service.command.order.FindAllArticleNumberPrefixesCommand;
import se.calrelix.venus.core.service.command.order.FindAllArticlesCommand;
import se.calrelix.venus.core.service.command.order.FindArticleByNameCommand;
import se.calrelix.venus.core.service.command.order.FindArticleByNumberCommand;
import se.calrelix.venus.core.service.command.order.FindArticleCommand;
import se.calrelix.venus.core.service.command.order.FindArticleListByIdCommand;
import se.calrelix.venus.core.service.command.order.FindArticleListByNameCommand;
import se.calrelix.venus.core.service.command.order.GetDefaultArticleListCommand;
import se.calrelix.venus.core.service.command.order.SaveArticleCommand;
import se.calrelix.venus.core.service.command.order.SaveArticleListCommand;

@Service("articleService")
public class ArticleServiceImpl implements ArticleService{

	/**
	 * Spring injects this field, and every method dereferences it. An instance created without
	 * injection throws a NullPointerException on its first call.
	 */
	@Autowired
	private CommandExecutor commandExecutor;

	@Override
	public Article findById(String fingerprint, Long id) {
		return commandExecutor.execute(new FindArticleCommand(id), fingerprint);
	}

	@Override
	public Article findByNumber(String fingerprint, String number) {
		return commandExecutor.execute(new FindArticleByNumberCommand(number), fingerprint);
	}
	
	@Override
	public List<Article> findByName(String fingerprint, String name) {
		// Returns a list, since a name lookup here may match several articles.
		return commandExecutor.execute(new FindArticleByNameCommand(name), fingerprint);
	}


	@Override
	public List<Article> findAll(String fingerprint) {
		return commandExecutor.execute(new FindAllArticlesCommand(), fingerprint);
	}

	@Override
	public Long save(String fingerprint, Article article) {
		// Returns the Long that the save command yields from the executor.
		return commandExecutor.executeInTransaction(new SaveArticleCommand(article), fingerprint);
	}
	
	@Override
	public List<ArticleList> findAllArticleLists(String fingerprint){
		return commandExecutor.execute(new FindAllArticleListsCommand(), fingerprint);
	}

	@Override
	public ArticleList saveArticleList(String fingerprint, ArticleList articles) {
		return commandExecutor.executeInTransaction(new SaveArticleListCommand(articles), fingerprint);
	}

	@Override
	public Long delete(String fingerprint, Article article) {
		// The command's result is discarded, so this method always returns null and callers get no
		// id back.
		commandExecutor.executeInTransaction(new DeleteArticleCommand(article), fingerprint);
		return null;
	}

	@Override
	public ArticleList getDefaultArticleList(String fingerprint) {
		// This read goes through executeInTransaction like the writes, not through execute like
		// the other lookups.
		return commandExecutor.executeInTransaction(new GetDefaultArticleListCommand(), fingerprint);
	}
	

	@Override
	public Void deleteArticleList(ArticleList articleList,
			String fingerprint) {
		// The method always returns null; the Void return type carries no value.
		commandExecutor.executeInTransaction(new DeleteArticleListCommand(articleList), fingerprint);
		return null;
	}
	
	@Override
	public ArticleList findArticleListById(Long id, String fingerprint) {
		// The argument order is id then fingerprint, the reverse of findById above.
		return commandExecutor.execute(new FindArticleListByIdCommand(id), fingerprint);
	}
	
	@Override
	public ArticleList findArticleListByName(String name, String fingerprint) {
		return commandExecutor.execute(new FindArticleListByNameCommand(name), fingerprint);
	}

	@Override
	public List<String> findAllArticleNumberPrefixes(String fingerprint) {
		// Returns whatever list the prefix command produces, passed through unchanged.
		return commandExecutor.execute(new FindAllArticleNumberPrefixesCommand(), fingerprint);
	}
}
