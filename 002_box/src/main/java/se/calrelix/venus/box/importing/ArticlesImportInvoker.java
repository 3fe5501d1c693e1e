/*
 * Imports every article list under a node, with its articles, into the session that was active
 * when the invoker was created. start runs only if that session exists: it shows a progress viewer
 * and hands the work to doInBackground. done stops the viewer and reports success in the status
 * bar. Each list is built fully and saved on its own, so an error midway leaves the lists saved
 * before it in place.
 */
package se.calrelix.venus.box.importing;

import java.util.ArrayList;
import java.util.List;

import org.openide.awt.StatusDisplayer;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.support.gui.ProgressViewer;
import se.calrelix.venus.support.gui.SimpleProgressViewer;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.XmlNode;

/**
 * Imports the article lists and their articles into the active session in the background.
 */
public class ArticlesImportInvoker extends AbstractImportInvoker {

   private final XmlNode articlesNode;
   private final Session session;
   private ProgressViewer transferToDatabaseProgressViewer
           = new SimpleProgressViewer("Importerar artiklar");

   public ArticlesImportInvoker(XmlNode node) {
      this.articlesNode = node;

      // Taken once here, so a session activated after construction is not used; without one, the
      // message is shown and mayImport stays false.
      this.session = HandlerFactory.getSessionHandler().getActiveSession();
      if (session == null) {
         VenusDialog.showMessageDialog("Du m\u00e5ste aktivera en organisation att importera till.");
      }
   }

   @Override
   protected Void doInBackground() throws Exception {
      for (XmlNode articleListNode : articlesNode.getChildren(BoxDocumentNode.ARTICLE_LIST.getNodeName())) {
         ArticleList articleList = new ArticleListImporter(articleListNode).getDomainObject();
         List<Article> articles = new ArrayList<Article>();
         for (XmlNode articleNode : articleListNode.getChildren(BoxDocumentNode.ARTICLE.getNodeName())) {
            Article article = new ArticleImporter(articleNode).getDomainObject();
            article.setArticleList(articleList);
            articles.add(article);
         }
         // The articles are collected first and attached in one call, then the list is saved with
         // them through the session's article service.
         articleList.setArticles(articles);
         session.getArticleService().saveArticleList(articleList);
      }
      return null;
   }

   @Override
   public void start() {
      if (mayImport()) {
         transferToDatabaseProgressViewer.start();
         execute();
      }
   }

   @Override
   protected void done() {
      transferToDatabaseProgressViewer.stop();
      // When finishedWithoutError reports a failure, the success status text is skipped.
      if (!finishedWithoutError(this)) {
         return;
      }
      StatusDisplayer.getDefault().setStatusText("Importen avslutad.");
   }

   @Override
   public boolean mayImport() {
      return session != null;
   }
}
