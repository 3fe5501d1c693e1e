/*
 * Drives the source views through their lookups. Showing a SIE-derived tree publishes the SIE
 * text. An edited copy is written back to the same file, and a reload republishes a preview whose
 * root keeps source-file and shows the new name. Showing a box tree publishes box text. Views
 * constructed afterwards must display the texts already published.
 */
package se.calrelix.venus.box.action;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

import se.calrelix.siexml.SieToBoxConverter;
import se.calrelix.siexml.io.SieFileWriter;
import se.calrelix.venus.box.BoxTests;
import se.calrelix.venus.box.gui.BoxSourceViewTopComponent;
import se.calrelix.venus.box.gui.SieSourceViewTopComponent;
import se.calrelix.venus.box.lookup.BoxSourceViewContext;
import se.calrelix.venus.box.lookup.BoxViewContext;
import se.calrelix.venus.box.lookup.SieSourceViewContext;
import se.digitman.lightxml.XmlNode;

/**
 * B11: the source of the previewed file is shown, also by a view made after it was published; the
 * edited SIE source is saved (as the SIE source view's Save does) and the preview reloaded from it.
 */
class SourceViewTest {

	@Test
	void showsTheSourceAndReloadsTheSavedSieSource() throws Exception {
		File sie = BoxTests.write(BoxTests.sie("Källbolaget AB"), ".se");
		// ShowSourceFileAction gets the tree and a source-file attribute set here.
		XmlNode root = new SieToBoxConverter(sie).parse().getRoot();
		root.addAttribute("source-file", sie.getAbsolutePath());
		// The result is taken before the action, and it is live, so polling sees the text once
		// published.
		Lookup.Result<String> sieText = SieSourceViewContext.getSieSourceViewLookup().lookupResult(String.class);
		new ShowSourceFileAction(root).performTask();
		BoxTests.awaitTrue(() -> !sieText.allInstances().isEmpty());
		String source = sieText.allInstances().iterator().next();
		assertTrue(source.contains("#FNAMN \"Källbolaget AB\""), source);

		// The edit changes only the company name, which the reload check below looks for.
		new SieFileWriter(source.replace("Källbolaget AB", "Ändrade bolaget AB"), sie.getAbsolutePath()).write();
		Lookup.Result<XmlNode> preview = BoxViewContext.getLookup().lookupResult(XmlNode.class);
		// The preview may still show the old name at first, so the wait requires the changed name.
		new ReloadPreviewAction(sie).performTask();
		BoxTests.awaitTrue(() -> !preview.allInstances().isEmpty()
				&& "Ändrade bolaget AB".equals(preview.allInstances().iterator().next().getChild("organisation").getAttribute("name")));
		assertEquals(sie.getAbsolutePath(), preview.allInstances().iterator().next().getAttribute("source-file"));

		XmlNode box = BoxTests.parse(BoxTests.box("Källbolaget AB"));
		// The .boxf suffix goes with the box view. No file is written at this path by the test.
		box.addAttribute("source-file", "/tmp/källa.boxf");
		Lookup.Result<String> boxText = BoxSourceViewContext.getBoxSourceViewLookup().lookupResult(String.class);
		new ShowSourceFileAction(box).performTask();
		BoxTests.awaitTrue(() -> !boxText.allInstances().isEmpty());
		assertTrue(boxText.allInstances().iterator().next().contains("<organisation name=\"Källbolaget AB\""));
		// Both views are made after publishing and must still show the last text in their lookups.
		assertEquals(boxText.allInstances().iterator().next(), text(new BoxSourceViewTopComponent()));
		assertEquals(source, text(new SieSourceViewTopComponent()));
	}

	private static String text(TopComponent view) {
		// Relies on the views' layout: the first child is a JScrollPane whose viewport holds a
		// JTextArea. Any other layout throws ClassCastException here.
		return ((JTextArea) ((JScrollPane) view.getComponent(0)).getViewport().getView()).getText();
	}
}
