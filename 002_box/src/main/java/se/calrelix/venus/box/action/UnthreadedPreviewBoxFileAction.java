/*
 * Parses a BOX file into an XML document on the thread that fires the action, with no background
 * worker. It then opens the BOX preview window and publishes the document's root to it. The
 * progress viewer is started before parsing and stopped on both the failure path and the success
 * path.
 */
package se.calrelix.venus.box.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.venus.box.file.BoxFileToXmlDocumentConverter;
import se.calrelix.venus.box.gui.BoxPreviewTopComponent;
import se.calrelix.venus.box.lookup.BoxViewContext;
import se.calrelix.venus.support.gui.ProgressViewer;
import se.calrelix.venus.support.gui.SimpleProgressViewer;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.XmlDocument;

public class UnthreadedPreviewBoxFileAction implements ActionListener {

    private final File file;

    /**
     * Replaced on each action; the root published below comes from it.
     */
    private XmlDocument boxDoc;

    public UnthreadedPreviewBoxFileAction(File file) {
        this.file = file;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {

        ProgressViewer progressViewer = new SimpleProgressViewer("Öppnar förhandsgranskning av BOX-fil");
        progressViewer.start();

        try {
            boxDoc = new BoxFileToXmlDocumentConverter(file).parse();
            // Stores the absolute path on the root, where ShowSourceFileAction looks for its
            // source-file attribute.
            boxDoc.getRoot().addAttribute("source-file", file.getAbsolutePath());

        } catch (Exception ex) {
            // Any exception ends the action here, after the error dialog and stopping the progress
            // viewer, so nothing is published.
            VenusDialog.showErrorDialog(ex);
            progressViewer.stop();
            return;
        }
        progressViewer.stop();

        TopComponent boxPreview = WindowManager.getDefault().findTopComponent("BoxPreviewTopComponent");

        if (boxPreview != null) {
            ((BoxPreviewTopComponent) boxPreview).setOpen(true);
            boxPreview.open();
            boxPreview.requestActive();
        }

        // Published even when no preview window is found.
        BoxViewContext.publishBoxNode(boxDoc.getRoot());
    }
}
