/*
 * Imports box and SIE files into a preview. actionPerformed lets the user pick a file through a
 * chooser filtered to box and SIE extensions, and processFile parses it on a SwingWorker into
 * boxDoc. Files whose extension is "se" or "si" go through the SIE converter and all others
 * through the box converter. The root then records the absolute source path. When the worker
 * finishes on the event thread, it stops the progress viewer, opens and activates the preview
 * window, and publishes the parsed root through BoxViewContext.
 */
package se.calrelix.venus.box.action;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.siexml.SieToBoxConverter;
import se.calrelix.venus.box.BoxException;
import se.calrelix.venus.box.file.BoxFileExtension;
import se.calrelix.venus.box.file.BoxFileToXmlDocumentConverter;
import se.calrelix.venus.box.file.SieFileExtension;
import se.calrelix.venus.box.gui.BoxPreviewTopComponent;
import se.calrelix.venus.box.lookup.BoxViewContext;
import se.calrelix.venus.support.action.ImportActionListener;
import se.calrelix.venus.support.gui.ProgressViewer;
import se.calrelix.venus.support.gui.SimpleProgressViewer;
import se.calrelix.venus.support.gui.dialog.ImportFileChooser;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.XmlDocument;

public class OrganisationImportAction implements ImportActionListener {

    private final FileFilter fileFilter = new FileNameExtensionFilter("Importfiler - sie och box", BoxFileExtension.BOX.getSuffix(), BoxFileExtension.BOXF.getSuffix(),
            SieFileExtension.SIE4E.getSuffix(), SieFileExtension.SIE4I.getSuffix());

    /**
     * Written in doInBackground and read in done.
     */
    private XmlDocument boxDoc;

    @Override
    public FileFilter getFileFilter() {
        return fileFilter;
    }

    @Override
    public void processFile(final File file) {
        // A null file does nothing.
        if (file != null) {
            // The extension is the text after the last dot of the absolute path, matched
            // case-insensitively. For example, "/data/bok.SE" gives "SE", which selects the SIE
            // converter. Without any dot, lastIndexOf returns -1 and the whole path is used.
            final String extension = file.getAbsoluteFile().toString().substring(file.getAbsoluteFile().toString().lastIndexOf(".") + 1);
            final ProgressViewer progressViewer = new SimpleProgressViewer("Öppnar förhandsgranskning av importerad fil");
            progressViewer.start();
            SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

                @Override
                protected Void doInBackground() throws Exception {
                    try {
                        if (extension.equalsIgnoreCase("se") || extension.equalsIgnoreCase("si")) {
                            boxDoc = new SieToBoxConverter(file).parse();
                        } else {
                            boxDoc = new BoxFileToXmlDocumentConverter(file).parse();
                        }
                        boxDoc.getRoot().addAttribute("source-file", file.getAbsolutePath());
                    } catch (RuntimeException ex) {
                        // Runtime failures are shown here and not rethrown, so get in done does
                        // not raise them.
                        VenusDialog.showErrorDialog(ex);
                    }
                    return null;

                }

                @Override
                protected void done() {
                    progressViewer.stop();
                    // get surfaces checked exceptions and errors from doInBackground, or an
                    // interruption, as a BoxException naming the file.
                    try {
                        get();
                    } catch (InterruptedException | ExecutionException ex) {
                        VenusDialog.showErrorDialog(new BoxException("Filen " + file.getName() + " kunde inte läsas.", ex));
                    }
                    TopComponent boxPreview = WindowManager.getDefault().findTopComponent("BoxPreviewTopComponent");
                    // The preview window is opened even when parsing failed; a root is published
                    // only when boxDoc is set.
                    if (boxPreview != null) {
                        ((BoxPreviewTopComponent) boxPreview).setOpen(true);
                        boxPreview.open();
                        boxPreview.requestActive();
                    }
                    if (boxDoc != null) {
                        BoxViewContext.publishBoxNode(boxDoc.getRoot());
                    }
                }

            };
            worker.execute();

        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ImportFileChooser fileChooser = new ImportFileChooser();
        fileChooser.addFileFilter(getFileFilter());
        processFile(fileChooser.getFile());
    }

}
