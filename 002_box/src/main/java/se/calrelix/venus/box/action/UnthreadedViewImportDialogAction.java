/*
 * Converts a SIE file into a BOX XML document on the calling thread and shows its root in the BOX
 * preview window.
 */
package se.calrelix.venus.box.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.siexml.SieToBoxConverter;
import se.calrelix.siexml.SieXmlException;
import se.calrelix.venus.box.gui.BoxPreviewTopComponent;
import se.calrelix.venus.box.lookup.BoxViewContext;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.XmlDocument;

public class UnthreadedViewImportDialogAction implements ActionListener {

    private final File file;

    public UnthreadedViewImportDialogAction(File file) {
        this.file = file;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {

        try {
            // Only SieXmlException is caught and shown in a dialog; any other exception propagates
            // to the caller of actionPerformed.
            XmlDocument boxDoc = new SieToBoxConverter(file).parse();

            TopComponent boxPreview = WindowManager.getDefault().findTopComponent("BoxPreviewTopComponent");

            // Unlike the BOX file preview action, the root is published only when the preview
            // window is found, so without that window the converted document is not shown
            // anywhere.
            if (boxPreview != null) {
                ((BoxPreviewTopComponent) boxPreview).setOpen(true);
                boxPreview.open();
                boxPreview.requestActive();
                BoxViewContext.publishBoxNode(boxDoc.getRoot());
            }
        } catch (SieXmlException ex) {
             VenusDialog.showErrorDialog(ex);
        }
    }

}
