package se.calrelix.venus.box;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.openide.util.NbPreferences;

import se.calrelix.venus.base.options.WorkflowPanel;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.box.action.RenameNodeAction;
import se.calrelix.venus.box.node.AbstractBoxNode;
import se.calrelix.venus.core.service.ServiceProvider;
import se.calrelix.venus.core.service.remote.RemoteServiceProvider;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlNode;

/**
 * What the box tests share: a tryout licence, box and SIE texts, and waiting for the workers.
 */
public final class BoxTests {

	/** Held here, so that the handlers of errorDialogs stay on the logger. */
	private static final Logger dialogLogger = Logger.getLogger(VenusDialog.class.getName());

	private BoxTests() {
	}

	/**
	 * Sets up the in-process services with a new tryout licence that allows ten organisations, and
	 * a backup directory.
	 */
	public static ServiceProvider login() throws Exception {
		ServiceProvider serviceProvider = new RemoteServiceProvider("local");
		String key = serviceProvider.getLicenceService().createTryout("Importbolaget AB", "Bo Ek", "Box 2", "222 22", "Lund", "SE", "bo@example.com", "046-222222");
		serviceProvider.getLicenceService().setNbrOfOrganisations(key, 10);
		HandlerFactory.setServiceProvider(serviceProvider);
		HandlerFactory.getLicenceHandler().setLicenceKey(key);
		HandlerFactory.getSessionHandler().closeActiveSession();
		NbPreferences.forModule(WorkflowPanel.class).put("BACKUP_DIRECTORY", Files.createTempDirectory("backup").toString());
		return serviceProvider;
	}

	/**
	 * A box document of the organisation: address, tax account, property, one year 2025 with
	 * series A (two vouchers) and B (one voucher), a customer with a property, an article list and
	 * an invoiced order.
	 */
	public static String box(String name) {
		return "<box><identifiers><program name=\"Test\" version=\"1\"/><generated date=\"2025-12-31\" by=\"Test\"/></identifiers>"
				+ "<organisation name=\"" + name + "\" organisation-type=\"aktiebolag\" vat-period=\"Tremånadersmoms\" is-vat-registered=\"true\">"
				+ "<corporate-identity-number>556000-0001</corporate-identity-number>"
				+ "<address label=\"invoice\"><contact>Ekonomi</contact><address-line>Gatan 1</address-line><zip>111 11</zip><city>Stockholm</city><country>SE</country></address>"
				+ "<tax-accounts><tax-account name=\"05\" account-numbers=\"3000-3099\"/></tax-accounts>"
				+ "<properties><property key=\"TERMS_OF_PAYMENT\">30</property></properties>"
				+ "<financial-years><year begins=\"2025-01-01\" ends=\"2025-12-31\" status=\"open\">"
				+ "<accounts accounting-plan-type=\"EUBAS97\"><account number=\"1930\" label=\"Företagskonto\" opening-balance=\"1000.0\"/>"
				+ "<account number=\"2081\" label=\"Aktiekapital\" opening-balance=\"-1000.0\"/><account number=\"2611\" label=\"Utgående moms\"/>"
				+ "<account number=\"3001\" label=\"Försäljning\"><sru>7410</sru></account><account number=\"6110\" label=\"Kontorsmateriel\"/></accounts>"
				+ "<vouchers><voucher-number-series number=\"A\" label=\"Verifikationer\">"
				+ voucher(1, "Försäljning", "2025-02-01", "1930", "3001", 125.0)
				+ voucher(2, "Kontorsmateriel", "2025-03-01", "6110", "1930", 80.0)
				+ "</voucher-number-series><voucher-number-series number=\"B\" label=\"Bank\">"
				+ voucher(1, "Kontant", "2025-04-01", "1930", "3001", 50.0)
				+ "</voucher-number-series></vouchers></year></financial-years>"
				+ "<customers><customer number=\"1\" name=\"Kunden AB\" country=\"SE\"><address label=\"invoice\"><address-line line-number=\"1\">Vägen 2</address-line>"
				+ "<zip>222 22</zip><city>Lund</city><country>SE</country></address><property key=\"NOTE\">viktig</property></customer></customers>"
				+ "<articles><article-list name=\"Prislista\" date=\"2025-01-01\"><article number=\"1\" name=\"Tjänst\" price=\"100.0\" vat-rate=\"25%\"/></article-list></articles>"
				+ "<orders><order number=\"1\"><customer-data name=\"Kunden AB\"/><article-data row-index=\"0\" name=\"Tjänst\" price=\"100.0\" amount=\"2.0\" total=\"200.0\"/>"
				+ "<business-documents><business-document number=\"1001\" type=\"invoice\"/></business-documents></order></orders>"
				+ "</organisation></box>";
	}

	public static String voucher(int number, String label, String date, String debit, String credit, double amount) {
		return "<voucher number=\"" + number + "\" label=\"" + label + "\" voucher-date=\"" + date + "\" registration-date=\"" + date + "\">"
				+ "<transaction row=\"1\" account-number=\"" + debit + "\" balance=\"" + amount + "\"/>"
				+ "<transaction row=\"2\" account-number=\"" + credit + "\" balance=\"" + -amount + "\"/></voucher>";
	}

	/**
	 * A SIE 4E text of the organisation with one year 2025 and one voucher in series A.
	 */
	public static String sie(String name) {
		return "#FLAGGA 0\n#PROGRAM \"Test\" 1\n#FORMAT PC8\n#GEN 20251231\n#SIETYP 4\n#FNAMN \"" + name + "\"\n#ORGNR 556000-0002\n"
				+ "#ADRESS \"Ekonomi\" \"Gatan 1\" \"111 11 Stockholm\" \"08-111111\"\n#RAR 0 20250101 20251231\n#KPTYP EUBAS97\n"
				+ "#KONTO 1930 \"Företagskonto\"\n#KONTO 3001 \"Försäljning\"\n#SRU 3001 7410\n#IB 0 1930 1000.00\n"
				+ "#VER A 1 20250201 \"Försäljning\" 20250201\n{\n#TRANS 1930 {} 125.00\n#TRANS 3001 {} -125.00\n}\n";
	}

	/**
	 * Edits the node's value with Redigera..., the input dialog answered with the value.
	 */
	public static void rename(AbstractBoxNode node, String value) {
		AnsweringDialogDisplayer.input = value;
		new RenameNodeAction(node).performTask();
	}

	/**
	 * @return the error dialogs shown from now on, as VenusDialog logs them
	 */
	public static List<LogRecord> errorDialogs() {
		List<LogRecord> records = Collections.synchronizedList(new ArrayList<>());
		dialogLogger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				records.add(record);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		return records;
	}

	public static XmlNode parse(String xml) {
		return new DocumentToXmlNodeParser(xml).parse();
	}

	public static File write(String text, String suffix) throws Exception {
		File file = File.createTempFile("import", suffix);
		Files.writeString(file.toPath(), text, suffix.startsWith(".s") ? java.nio.charset.Charset.forName("IBM437") : StandardCharsets.UTF_8);
		return file;
	}

	/**
	 * Waits until the worker's done() has run on the event thread; SwingWorker hands it there by a
	 * timer of about 30 ms.
	 */
	public static void await(SwingWorker<?, ?> worker) throws Exception {
		awaitTrue(() -> worker.getState() == SwingWorker.StateValue.DONE);
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> {
		});
		worker.get();
	}

	public static void awaitTrue(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
