/*
 * Exercises the article service through a local service provider, and each test that touches the
 * database uses a newly named organisation's database. The first test follows an article's number
 * derived from its name, the default list, and a list saved together with its articles. It then
 * deletes an article still used on an invoice, and finally a whole list. The second test checks a
 * row's total and its comma-decimal setters without any database. The third checks the running
 * number given to a name that is already taken whole.
 */
package se.calrelix.venus.core.service;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.domain.article.impl.DefaultArticleData;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.service.order.ArticleService;
import se.calrelix.venus.core.service.remote.RemoteServiceProvider;

/**
 * C12: articles numbered from their names, in the default list "Egna artiklar" and in lists of
 * their own.
 */
class ArticleServiceTest {
	private static final ServiceProvider provider = new RemoteServiceProvider("local");

	/**
	 * Builds an unsaved article at price 25.0 in the given list; a null or empty number leaves the
	 * service to derive one, as the tests expect.
	 */
	static Article article(ArticleList list, String name, String number) {
		Article article = ArticleEntityFactory.createArticle();
		article.setName(name);
		article.setNumber(number);
		article.setPrice(25.0);
		article.setArticleList(list);
		return article;
	}

	@Test
	void articlesAreNumberedFromTheirNamesInTheDefaultListAndDeletedWithTheirLists() {
		String db = OrderServiceTest.organisation(provider, "Artikelbolaget AB").getDatabaseName();
		ArticleService articleService = provider.getArticleService();
		ArticleList defaultList = articleService.getDefaultArticleList(db);
		assertEquals("Egna artiklar", defaultList.getName());
		assertEquals(defaultList.getId(), articleService.getDefaultArticleList(db).getId());
		assertEquals(defaultList.getId(), articleService.findArticleListByName("Egna artiklar", db).getId());

		// Both names begin "Röd pen". The test expects the first to get "rödpe", and the second,
		// whose empty number counts like null, one character more: "rödpen".
		Long pen = articleService.save(db, article(defaultList, "Röd Penna", null));
		Long sharpener = articleService.save(db, article(defaultList, "Röd pennvässare", ""));
		assertEquals("rödpe", articleService.findById(db, pen).getNumber());
		assertEquals("rödpen", articleService.findById(db, sharpener).getNumber());
		assertEquals(pen, articleService.findByNumber(db, "rödpe").getId());
		assertEquals(List.of(sharpener), articleService.findByName(db, "Röd pennvässare").stream().map(Article::getId).toList());

		ArticleList office = ArticleEntityFactory.createArticleList("Kontorsvaror");
		office.addArticle(article(office, "Gem", "K100"));
		office.addArticle(article(office, "Häftstift", "K200"));
		office = articleService.saveArticleList(db, office);
		// Expected prefixes are "K" from K100 and K200, and "r" from the two derived numbers; they
		// are sorted because the returned order is not relied on.
		assertEquals(List.of("K", "r"), articleService.findAllArticleNumberPrefixes(db).stream().sorted().toList());
		assertEquals(List.of("Gem", "Häftstift"), articleService.findArticleListById(office.getId(), db).getArticles().stream().map(Article::getName).sorted().toList());

		Invoice invoice = provider.getOrderService().createInvoiceWithDefaultSettingsAndEmptyArticleData(db);
		ArticleData row = ArticleEntityFactory.createArticleData(articleService.findById(db, pen));
		row.setAmount(2.0);
		// The row points at the saved pen, so the invoice is tied to the article before that
		// article is deleted.
		invoice.getOrder().addOrReplaceArticleData(row, 0);
		Long invoiceId = provider.getOrderService().saveInvoice(db, invoice).getId();
		articleService.delete(db, articleService.findById(db, pen));
		assertNull(articleService.findById(db, pen));
		// The invoice keeps its row, no longer tied to the article.
		row = provider.getOrderService().findInvoiceById(db, invoiceId).getOrder().getArticleDataSet().iterator().next();
		// A price of 25.0 times an amount of 2.0 gives the 50.0 total that the row keeps after its
		// article is gone.
		assertEquals(List.of("Röd Penna", 50.0), List.of(row.getName(), row.getTotal()));
		assertNull(row.getArticle());
		assertEquals(1, articleService.findArticleListById(defaultList.getId(), db).getArticles().size());
		articleService.deleteArticleList(articleService.findArticleListById(office.getId(), db), db);
		assertNull(articleService.findArticleListById(office.getId(), db));
		// Only "rödpen" is left: the pen was deleted above, and deleting the office list took its
		// two articles with it.
		assertEquals(List.of("rödpen"), articleService.findAll(db).stream().map(Article::getNumber).toList());
		assertEquals(List.of("Egna artiklar"), articleService.findAllArticleLists(db).stream().map(ArticleList::getName).toList());
	}

	@Test
	void aRowsDiscountCountsOnlyWithAUnitAndItsTextsTakeADecimalComma() {
		DefaultArticleData row = new DefaultArticleData();
		row.setPrice(100.0);
		row.setAmount(3.0);
		// No unit is set on the row, so the test expects a discount of -25 to leave 100 × 3 = 300
		// unchanged, just as no discount does.
		row.setDiscount(-25.0);
		assertEquals(300.0, row.getTotal());
		row.setDiscount(null);
		assertEquals(300.0, row.getTotal());

		// Each text uses a decimal comma, so "12,50" reads as 12.5. The total reads back as its
		// own text, 23.5, and not as 12.5 × 2.
		row.setPriceByString("12,50");
		row.setAmountByString("2,00");
		row.setDiscountByString("1,5");
		row.setTotalByString("23,50");
		assertEquals(List.of(12.5, 2.0, 1.5, 23.5), List.of(row.getPrice(), row.getAmount(), row.getDiscount(), row.getTotal()));
	}

	@Test
	void aShortNameAlreadyTakenWholeGetsARunningNumber() {
		String db = OrderServiceTest.organisation(provider, "Limbolaget AB").getDatabaseName();
		ArticleService articleService = provider.getArticleService();
		ArticleList defaultList = articleService.getDefaultArticleList(db);
		Long glue = articleService.save(db, article(defaultList, "Lim", null));
		Long moreGlue = articleService.save(db, article(defaultList, "Lim", null));
		// The first "Lim" takes the whole name "lim" as its number; the second finds that taken
		// and gets the running number 2.
		assertEquals(List.of("lim", "lim2"), List.of(articleService.findById(db, glue).getNumber(), articleService.findById(db, moreGlue).getNumber()));
	}
}
