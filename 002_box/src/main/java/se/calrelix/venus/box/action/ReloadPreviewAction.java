/*
 * Re-reads the file given at construction and refreshes the preview. A SwingWorker parses it with
 * the SIE converter off the event thread and stores the absolute path as the root's "source-file"
 * attribute. Its done step, on the event thread, stops the progress viewer, opens and activates
 * the preview window, and publishes the new root through BoxViewContext. The file is always
 * treated as SIE, whatever its extension.
 */
package se.calrelix.venus.box.action;

import java.io.File;

import javax.swing.SwingWorker;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.siexml.SieToBoxConverter;
import se.calrelix.siexml.SieXmlException;
import se.calrelix.venus.box.lookup.BoxViewContext;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.ProgressViewer;
import se.calrelix.venus.support.gui.SimpleProgressViewer;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.XmlDocument;

public class ReloadPreviewAction extends VenusAction {

    private File file;
    private XmlDocument boxDoc;

    public ReloadPreviewAction(File file) {
        this.file = file;
    }

    @Override
    public void performTask(Object... params) {
        // A null file does nothing.
        if (file != null) {
            final ProgressViewer progressViewer = new SimpleProgressViewer("Läser om SIE-fil");
            progressViewer.start();
            SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

                @Override
                protected Void doInBackground() throws Exception {
                    try {
                        boxDoc = new SieToBoxConverter(file).parse();
                        boxDoc.getRoot().addAttribute("source-file", file.getAbsolutePath());
                    } catch (SieXmlException ex) {
                        VenusDialog.showErrorDialog(ex);
                    }
                    return null;

                }

                @Override
                protected void done() {
                    progressViewer.stop();
                    TopComponent boxPreview = WindowManager.getDefault().findTopComponent("BoxPreviewTopComponent");
                    if (boxPreview != null) {
                        boxPreview.open();
                        boxPreview.requestActive();
                    }
                    // Publishes only when boxDoc holds a document.
                    if (boxDoc != null) {
                        BoxViewContext.publishBoxNode(boxDoc.getRoot());
                    }
                }

            };
            worker.execute();
        }
    }

}
