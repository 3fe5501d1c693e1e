/*
 * Persists one article list through its data access object and returns the list object that call
 * hands back, not the one passed in.
 */
package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class SaveArticleListCommand extends AbstractServiceCommand<ArticleList> {

    private final ArticleList articleList;

    public SaveArticleListCommand(ArticleList articleList) {
        this.articleList = articleList;
    }

    @Override
    public ArticleList execute() {
        ArticleList result = null;
        // A list with an id is updated; a list without one is saved as new.
        if (articleList.getId() != null) {
            result = getDaoFactory().getArticleListDao().update(articleList);
        } else {
            result = getDaoFactory().getArticleListDao().save(articleList);
        }
        return result;
    }
}
