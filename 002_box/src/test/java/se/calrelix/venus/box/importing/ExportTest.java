/*
 * Builds one organisation once through the in-process services. It has two years, opening
 * balances, a voucher changed after saving, a customer, an article list, a property, tax accounts
 * and an invoice. It is exported as a box file and read back through OrganisationImporter. One
 * year is exported alone through SIE 4E and read back. Two backup tests run BackupAction against a
 * bad directory and a good one. All tests share the static organisation, so none of them may
 * change its books.
 */
package se.calrelix.venus.box.importing;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.awt.StatusDisplayer;
import org.openide.util.NbPreferences;

import se.calrelix.siexml.BoxToSieConverter;
import se.calrelix.siexml.SieToBoxConverter;
import se.calrelix.siexml.SieType;
import se.calrelix.siexml.io.SieFileWriter;
import se.calrelix.siexml.io.XmlFileWriter;
import se.calrelix.venus.base.options.WorkflowPanel;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.LicenceHandler;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.box.AnsweringDialogDisplayer;
import se.calrelix.venus.box.BoxTests;
import se.calrelix.venus.box.action.BackupAction;
import se.calrelix.venus.box.exporting.OrganisationToBoxDocumentParser;
import se.calrelix.venus.box.file.BoxFileToXmlDocumentConverter;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TaxAccount;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.domain.article.DiscountUnit;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerEntityFactory;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.OrganisationType;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.resource.accountingplan.AccountingPlanProvider;
import se.calrelix.venus.core.service.ServiceProvider;
import se.calrelix.venus.core.service.command.voucher.VoucherCreator;
import se.calrelix.venus.core.service.remote.RemoteServiceProvider;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

/**
 * B1, B2, B3: the export of an organisation saved through the services (two years, opening
 * balances, a substituted voucher, a customer, an article list, a property and tax accounts), read
 * back the way the import reads it.
 */
class ExportTest {

	private static final ServiceProvider provider = new RemoteServiceProvider("local");
	/**
	 * Set by books() and read by every test.
	 */
	private static Organisation organisation;
	/**
	 * Kept so the tests can compare against the 2013 year and reuse its dates.
	 */
	private static FinancialYear first;

	/**
	 * Runs once before all tests, and each test relies on the data it stores.
	 */
	@BeforeAll
	static void books() {
		String key = provider.getLicenceService().createTryout("Exportbolaget AB", "Per Ek", "Gatan 8", "888 88", "Luleå", "SE", "per@example.com", "0920-8888");
		HandlerFactory.setServiceProvider(provider);
		LicenceHandler licenceHandler = HandlerFactory.getLicenceHandler();
		licenceHandler.setLicenceKey(key);
		Organisation newOrganisation = new Organisation();
		// The slash in the name is what the backup file-name test expects to see replaced.
		newOrganisation.setName("Bygg/Export AB");
		newOrganisation.setPhone("08-1");
		newOrganisation.setFax("08-2");
		newOrganisation.setEmail("info@export.example");
		Long id = licenceHandler.getOrganisationService().save(newOrganisation);
		licenceHandler.getUserService().attachOrganisation(HandlerFactory.getUserHandler().getCurrentUser().getId(), id);
		// The organisation is read back by id so the tests work on the stored copy and its
		// database name.
		organisation = licenceHandler.getOrganisationService().find(id);
		String db = organisation.getDatabaseName();
		// The session supplies the customer, article, property and tax-account services used
		// below.
		Session session = HandlerFactory.getSessionHandler().getSession(db);

		// Only the first year gets the default accounting plan set before saving. The second is
		// saved with none set here.
		FinancialYear year = new FinancialYear(date("2013-01-01"), date("2013-12-31"));
		year.setAccountingPlan(new AccountingPlanProvider().getDefaultAccountingPlan());
		first = provider.getFinancialYearService().find(db, provider.getFinancialYearService().save(db, year));
		FinancialYear second = provider.getFinancialYearService().find(db, provider.getFinancialYearService().save(db, new FinancialYear(date("2014-01-01"), date("2014-12-31"))));
		// The opening balances are +5000 on 1930 and -5000 on 2081, so they balance to zero.
		for (Account account : first.getAccountingPlan().getAccounts()) {
			if (account.getNumber().equals("1930") || account.getNumber().equals("2081")) {
				account.setOpeningBalance(account.getNumber().equals("1930") ? 5000d : -5000d);
				provider.getAccountService().saveAccount(db, account);
			}
		}
		// The sale is booked with amounts 1250, -1000 and -250, and each is then doubled.
		Voucher sale = book(db, first, "2013-03-01", "Försäljning", "1930", 1250, "3010", -1000, "2611", -250);
		for (TransactionRecord row : sale.getTransactionRecords()) {
			row.setAmount(2 * row.getAmount());
		}
		// Saving the changed voucher gives the substitute checked later. It holds 2500, -2000 and
		// -500, and the first amounts are kept as its substituted voucher.
		provider.getVoucherService().save(db, sale);
		book(db, second, "2014-02-01", "Hyra", "5010", 800, "1930", -800);

		Customer customer = CustomerEntityFactory.createCustomer();
		customer.setName("Anna Berg");
		customer.setNumber(7L);
		session.getCustomerService().save(customer);
		ArticleList list = ArticleEntityFactory.createArticleList("Kontorsvaror");
		Article article = ArticleEntityFactory.createArticle();
		article.setName("Gem");
		article.setNumber("K100");
		article.setPrice(25.0);
		article.setShippingRate(false);
		article.setArticleList(list);
		list.addArticle(article);
		session.getArticleService().saveArticleList(list);
		session.getPropertyService().save(organisation, "bransch", "Bygg");
		// The tax account's numbers are one comma-separated string, 2610,2611, which is compared
		// as it stands after import.
		session.getTaxAccountService().saveAllAccountsFromList(List.of(new TaxAccount("Utgående moms", "2610,2611")));
		Invoice invoice = provider.getOrderService().createInvoiceWithDefaultSettingsAndEmptyArticleData(db);
		// The new invoice comes with empty article rows, and the row with index 0 is filled in.
		ArticleData row = invoice.getOrder().getArticleDataSet().stream().filter(r -> r.getRowIndex() == 0).findFirst().get();
		row.setName("Gem");
		row.setPrice(25.0);
		row.setAmount(4.0);
		row.setVatRate(VatRate.TWENTYFIVE);
		// A 10 percent discount is set on the row, and the import check reads it back as 10.0
		// PERCENTAGE.
		row.setDiscount(10.0);
		row.setDiscountUnit(DiscountUnit.PERCENTAGE);
		provider.getOrderService().saveInvoice(db, invoice);
	}

	/**
	 * Takes the accounts and amounts as alternating String and Number pairs. An odd count throws
	 * ArrayIndexOutOfBounds, and a wrong type throws ClassCastException. The voucher goes into
	 * series A of the given year, and the stored copy is read back and returned.
	 */
	private static Voucher book(String db, FinancialYear year, String date, String text, Object... accountsAndAmounts) {
		VoucherCreator creator = new VoucherCreator(date(date), text);
		for (int i = 0; i < accountsAndAmounts.length; i += 2) {
			creator.addTransaction((String) accountsAndAmounts[i], ((Number) accountsAndAmounts[i + 1]).doubleValue());
		}
		Voucher voucher = creator.getResult();
		voucher.setVoucherNumberSeries(year.getVoucherNumberSeries("A"));
		return provider.getVoucherService().find(db, provider.getVoucherService().save(db, voucher));
	}

	private static java.util.Date date(String yyyyMmDd) {
		return new DateUtilities(yyyyMmDd).get();
	}

	/**
	 * Renders the rows as account:amount and sorts them as strings, so row order does not matter.
	 * For example, 1930:2500.0 sorts before 2611:-500.0, which sorts before 3010:-2000.0.
	 */
	private static String rows(Voucher voucher) {
		return voucher.getTransactionRecords().stream().map(row -> row.getAccount().getNumber() + ":" + row.getAmount()).sorted().collect(Collectors.joining(" "));
	}

	@Test
	void boxFileKeepsTheOrganisation(@TempDir Path dir) throws Exception {
		File file = dir.resolve("export.boxf").toFile();
		new XmlFileWriter(new OrganisationToBoxDocumentParser(organisation).process(), file).write();
		// The file is read back the way the import reads it, starting from the organisation
		// element.
		OrganisationImporter importer = new OrganisationImporter(new BoxFileToXmlDocumentConverter(file).parse().getRoot().getChild("organisation"));

		Organisation imported = importer.getDomainObject();
		assertEquals("Bygg/Export AB 08-1 08-2 info@export.example", imported.getName() + " " + imported.getPhone() + " " + imported.getFax() + " " + imported.getEmail());
		List<FinancialYear> years = importer.getFinancialYears();
		assertEquals(2, years.size());
		FinancialYear year = years.get(0);
		// Every account of the first year's plan must survive, not only the accounts that were
		// used.
		assertEquals(first.getAccountingPlan().getAccounts().size(), year.getAccountingPlan().getAccounts().size());
		assertEquals(5000d, year.getAccountingPlan().getAccount("1930").getOpeningBalance());
		assertEquals(-5000d, year.getAccountingPlan().getAccount("2081").getOpeningBalance());
		Voucher substitute = year.getVoucherNumberSeries("A").getVouchers().get(0);
		// Series A holds one voucher, the substitute, and the original is reached only through
		// getSubstitutedVoucher.
		assertEquals(1, year.getVoucherNumberSeries("A").getVouchers().size());
		assertEquals("Försäljning", substitute.getText());
		assertEquals("1930:2500.0 2611:-500.0 3010:-2000.0", rows(substitute));
		assertEquals("1930:1250.0 2611:-250.0 3010:-1000.0", rows(substitute.getSubstitutedVoucher()));
		assertEquals("1930:-800.0 5010:800.0", rows(years.get(1).getVoucherNumberSeries("A").getVouchers().get(0)));
		assertEquals("7 Anna Berg", importer.getCustomers(organisation).stream().map(c -> c.getNumber() + " " + c.getName()).collect(Collectors.joining()));
		// The list is picked by name, so any other list the importer returns does not disturb the
		// check.
		assertEquals("Kontorsvaror: K100 Gem 25.0", importer.getArticleLists().stream().filter(l -> l.getName().equals("Kontorsvaror"))
				.map(l -> l.getName() + ": " + l.getArticles().get(0).getNumber() + " " + l.getArticles().get(0).getName() + " " + l.getArticles().get(0).getPrice()).collect(Collectors.joining()));
		assertFalse(importer.getArticleLists().stream().filter(l -> l.getName().equals("Kontorsvaror")).findFirst().get().getArticles().get(0).hasShippingRate());
		assertEquals("bransch=Bygg", importer.getProperties().stream().map(p -> p.getPropKey() + "=" + p.getPropValue()).collect(Collectors.joining()));
		assertEquals("Utgående moms=2610,2611", importer.getTaxAccounts().stream().map(t -> t.getName() + "=" + t.getAccountNumbers()).collect(Collectors.joining()));
		Order order = importer.getOrders().get(0);
		ArticleData row = order.getArticleDataSet().iterator().next();
		// The order keeps its one business document, the invoice.
		assertEquals("Gem 4.0 10.0 PERCENTAGE 1", row.getName() + " " + row.getAmount() + " " + row.getDiscount() + " " + row.getDiscountUnit() + " " + order.getBusinessDocuments().size());
	}

	@Test
	void sieOfOneYearHoldsThatYearOnly(@TempDir Path dir) {
		// Passing a FinancialYear with the first year's dates limits the export to that year.
		XmlDocument boxDoc = new OrganisationToBoxDocumentParser(organisation, new FinancialYear(first.getStartDate(), first.getStopDate())).process();
		XmlNode organisationNode = boxDoc.getRoot().getChild("organisation");
		// The organisation type is rewritten from the exported value to its code before the SIE
		// conversion.
		organisationNode.addAttribute("organisation-type", OrganisationType.getByString(organisationNode.getAttribute("organisation-type")).getCode());
		File file = dir.resolve("export.se").toFile();
		new SieFileWriter(new BoxToSieConverter(boxDoc, SieType.SIE4E).parse(), file.toString()).write();

		List<XmlNode> years = new SieToBoxConverter(file).parse().getRoot().getXmlNodeByPath("organisation/financial-years").getChildren("year");
		assertEquals(1, years.size());
		assertEquals("2013-01-01 2013-12-31", years.get(0).getAttribute("begins") + " " + years.get(0).getAttribute("ends"));
		// The doubled amounts of the substitute are what reach the SIE file.
		assertEquals("1930:2500.0 2611:-500.0 3010:-2000.0", rows(new FinancialYearImporter(years.get(0)).getDomainObject().getVoucherNumberSeries("A").getVouchers().get(0)));
	}

	@Test
	void backupThatCannotBeWrittenIsToldAndNotCalledFinished(@TempDir Path dir) throws Exception {
		// The backup directory is set to a regular file, so writing into it fails.
		NbPreferences.forModule(WorkflowPanel.class).put("BACKUP_DIRECTORY", Files.createFile(dir.resolve("ingen-mapp")).toString());
		// The status is cleared so the last assertion can show that no finished message was
		// posted.
		StatusDisplayer.getDefault().setStatusText("");
		// Clearing notified means the wait ends only on this backup's dialog.
		AnsweringDialogDisplayer.notified = null;
		new BackupAction(organisation).performTask();
		BoxTests.awaitTrue(() -> AnsweringDialogDisplayer.notified != null);

		assertEquals("Säkerhetskopian kunde inte skrivas.", AnsweringDialogDisplayer.notified.getMessage());
		assertEquals("", StatusDisplayer.getDefault().getStatusText());
	}

	@Test
	void backupIsABoxFileNamedWithoutPathCharacters(@TempDir Path dir) throws Exception {
		NbPreferences.forModule(WorkflowPanel.class).put("BACKUP_DIRECTORY", dir.toString());
		new BackupAction(organisation).performTask();
		// The wait is bounded at 60 seconds. On a timeout the file checks below still run and
		// report the failure.
		long deadline = System.currentTimeMillis() + 60000;
		while (!StatusDisplayer.getDefault().getStatusText().equals("Säkerhetskopiering av Bygg/Export AB avslutad.") && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
		}

		List<Path> files = Files.list(dir).toList();
		assertEquals(1, files.size());
		// The slash in the name becomes an underscore, followed by " - ", eight digits, -1 and the
		// .box suffix.
		assertTrue(files.get(0).getFileName().toString().matches("Bygg_Export AB - \\d{8}-1\\.box"), files.get(0).toString());
		// Inside the file the organisation keeps its name with the slash.
		assertEquals("Bygg/Export AB", new BoxFileToXmlDocumentConverter(files.get(0).toFile()).parse().getRoot().getChild("organisation").getAttribute("name"));
	}
}
