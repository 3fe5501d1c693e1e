package se.calrelix.venus.core.service.command.order;

import java.util.Locale;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Update when the article has an id, otherwise save it; returns the id of the stored article.
 */
public class SaveArticleCommand extends AbstractServiceCommand<Long> {

    private static final int DEFAULT_ARTICLE_NUMBER_LENGTH = 5;
    private final Article    article;

    public SaveArticleCommand(Article article) {
        this.article = article;
    }

    @Override
    public Long execute() {
        Article result = null;
        if (article.getId() != null) {
            result = getDaoFactory().getArticleDao().update(article);
        } else {
            // Only a new article with a null or empty number gets one generated from its name.
            if (article.getNumber() == null || article.getNumber().equals("")) {
                handleEmptyArticleNumber();
            }
            result = getDaoFactory().getArticleDao().save(article);
        }
        return result.getId();
    }

    private void handleEmptyArticleNumber() {
        // The name is lowercased under Swedish rules and stripped of . , : ; ! ? _ and whitespace,
        // so "Röd Penna" becomes "rödpenna" and the first try is "rödpe".
        String number = checkUnicity(article.getName().toLowerCase(new Locale("sv")).replaceAll("[\\.\\,:;!?_\\s]", ""));
        article.setNumber(number);
    }

    private String checkUnicity(String articleName) {
        return checkUnicity(articleName, DEFAULT_ARTICLE_NUMBER_LENGTH);
    }

    // Uses a growing prefix of the name until no article has it as number
    private String checkUnicity(String articleName, int articleNumberLength) {
        // A name shorter than the requested length is used whole. Once the whole name is taken,
        // a running number from 2 is appended to it: "pen", "pen2", "pen3".
        int suffix = articleNumberLength - Math.max(articleName.length(), DEFAULT_ARTICLE_NUMBER_LENGTH);
        String number = suffix > 0 ? articleName + (suffix + 1) : articleName.substring(0, articleName.length() >= articleNumberLength ? articleNumberLength : articleName.length());
        if (getDaoFactory().getArticleDao().findByNumber(number) != null) {
            number = checkUnicity(articleName, articleNumberLength + 1);
        }
        return number;
    }
}
