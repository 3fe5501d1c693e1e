/*
 * Feeds files to the import action and inspects the preview tree it publishes into the box view
 * lookup. The preview helper waits until the published root names this file as its source-file. It
 * then walks the tree through BoxNode and collects every display name. A SIE file and a box file
 * with an added cash-receipt order must both show their elements. A box file with the encrypted
 * flag set must produce a cannot-read dialog.
 */
package se.calrelix.venus.box.action;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.openide.nodes.Node;
import org.openide.util.Lookup;

import se.calrelix.siexml.io.XmlFileWriter;
import se.calrelix.venus.box.AnsweringDialogDisplayer;
import se.calrelix.venus.box.BoxTests;
import se.calrelix.venus.box.lookup.BoxViewContext;
import se.calrelix.venus.box.node.BoxNode;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;

/**
 * B5: a SIE file and a box file open into the preview tree, every element as its node; a box file
 * that cannot be read is told.
 */
class OrganisationImportActionTest {

	/**
	 * The order's document has type cash-receipt, and the preview is expected to show it as
	 * Kontantfaktura with its invoice and due dates. The fragment is spliced in just before the
	 * closing organisation tag.
	 */
	private static final String ORDERS = "<orders><order number=\"7\"><customer-data name=\"Kunden AB\" customer-number=\"1\"/>"
			+ "<article-data row-index=\"1\" number=\"1\" name=\"Tjänst\" price=\"100.0\" vat-rate=\"25%\" amount=\"2.0\" total=\"200.0\"/>"
			+ "<business-document number=\"7\" invoice-date=\"2025-02-01\" due-date=\"2025-03-03\" type=\"cash-receipt\">"
			+ "<business-event date=\"2025-02-01\" data-type=\"Invoicing\" amount=\"250.0\" type=\"Fakturerat\"/></business-document></order></orders>";

	@Test
	void opensSieAndBoxFilesIntoThePreviewTree() throws Exception {
		// The .se suffix makes BoxTests.write use the IBM437 charset.
		File sie = BoxTests.write(BoxTests.sie("Förhandsbolaget AB"), ".se");
		List<String> names = preview(sie);
		// The root's display name is Import av followed by the file's absolute path.
		assertEquals("Import av " + sie.getAbsolutePath(), names.get(0));
		assertTrue(names.contains("Organisationsnummer: 556000-0002"), names.toString());
		// Node names join their fields with a figure dash, U+2012, with two spaces on each side.
		assertTrue(names.contains("1  \u2012  Försäljning  \u2012  2025-02-01  \u2012  2025-02-01"), names.toString());
		assertTrue(names.contains("1  \u2012  1930  \u2012  125.0"), names.toString());

		File box = File.createTempFile("import", ".box");
		// The box file is written with XmlFileWriter, the same writer the export uses.
		new XmlFileWriter(new XmlDocument(BoxTests.parse(BoxTests.box("Förhandsbolaget AB").replace("</organisation>", ORDERS + "</organisation>"))), box).write();
		names = preview(box);
		assertTrue(names.contains("Serie B  \u2012  Bank"), names.toString());
		// The document number and both dates come from the ORDERS fragment.
		assertTrue(names.contains("Kontantfaktura 7 - 2025-02-01 - 2025-03-03"), names.toString());
		assertTrue(names.contains("3001  \u2012  Försäljning"), names.toString());
	}

	@Test
	void tellsThatAPasswordProtectedBoxFileCannotBeRead() throws Exception {
		File box = File.createTempFile("import", ".box");
		new XmlFileWriter(new XmlDocument(BoxTests.parse(BoxTests.box("Låsbolaget AB"))), box).write();
		byte[] bytes = Files.readAllBytes(box.toPath());
		// The entry's flags: bit 0 marks a password-protected (encrypted) entry.
		bytes[6] |= 1;
		Files.write(box.toPath(), bytes);
		// Clearing notified first means the wait below can only end on a dialog from this import.
		AnsweringDialogDisplayer.notified = null;
		new OrganisationImportAction().processFile(box);
		// processFile reports the failure after it returns, so the test polls.
		BoxTests.awaitTrue(() -> AnsweringDialogDisplayer.notified != null);
		assertEquals("Filen " + box.getName() + " kunde inte läsas.", AnsweringDialogDisplayer.notified.getMessage());
	}

	/**
	 * @return the display names of the whole preview tree, root first
	 */
	private static List<String> preview(File file) throws Exception {
		// The lookup result is live, so later calls to allInstances see whatever root is
		// published.
		Lookup.Result<XmlNode> result = BoxViewContext.getLookup().lookupResult(XmlNode.class);
		new OrganisationImportAction().processFile(file);
		// The lookup may still hold the previous file's root, so the wait also requires this
		// file's path in source-file.
		BoxTests.awaitTrue(() -> !result.allInstances().isEmpty()
				&& file.getAbsolutePath().equals(result.allInstances().iterator().next().getAttribute("source-file")));
		List<String> names = new ArrayList<String>();
		collect(new BoxNode(result.allInstances().iterator().next()), names);
		return names;
	}

	private static void collect(Node node, List<String> names) {
		names.add(node.getDisplayName());
		// The icon is fetched for each node so every node type's icon code runs. A failure there
		// fails the test.
		node.getIcon(0);
		// Passing true asks for the complete child list, so lazily created children are included
		// in the walk.
		for (Node child : node.getChildren().getNodes(true)) {
			collect(child, names);
		}
	}
}
