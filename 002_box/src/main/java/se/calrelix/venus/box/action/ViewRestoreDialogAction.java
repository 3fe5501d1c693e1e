/*
 * Lets the user pick a BOX or BOXF backup file in a file chooser and, on approval, starts a
 * restore of that file through RestoreInvoker.
 */
package se.calrelix.venus.box.action;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;
import org.openide.windows.WindowManager;

import se.calrelix.venus.base.options.WorkflowPanel;
import se.calrelix.venus.box.BoxLocale;
import se.calrelix.venus.box.file.BoxFileExtension;
import se.calrelix.venus.box.importing.RestoreInvoker;
import se.calrelix.venus.support.action.VenusAction;

public class ViewRestoreDialogAction extends VenusAction {

    public ViewRestoreDialogAction() {
        super(NbBundle.getMessage(ViewRestoreDialogAction.class, "CTL_RestoreAction"));
    }

    public void performTask(Object... params) {
        JFileChooser fileChooser = new JFileChooser();
        // The start folder comes from the workflow module's BACKUP_DIRECTORY preference, with an
        // empty string as the default when the preference is unset.
        File backupDirectory = new File(NbPreferences.
                forModule(WorkflowPanel.class).get("BACKUP_DIRECTORY", ""));
        fileChooser.setCurrentDirectory(backupDirectory);

        FileNameExtensionFilter fileNameExtensionFilter =
                new FileNameExtensionFilter("Backupfiler - box och boxf", BoxFileExtension.BOX.getSuffix(), BoxFileExtension.BOXF.getSuffix());

        fileChooser.setFileFilter(fileNameExtensionFilter);
        // With the all-files choice turned off, only files with the two backup suffixes are
        // offered.
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setDialogTitle("Återställ säkerhetskopia");
        fileChooser.setApproveButtonText("Välj");
        fileChooser.setLocale(BoxLocale.getDefaultLocale());
        // Cancelling or closing the dialog returns something other than APPROVE_OPTION and leaves
        // nothing to do; a null selection is ignored as well.
        if (fileChooser.showOpenDialog(WindowManager.getDefault().getMainWindow()) == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            if (file != null) {
                new RestoreInvoker(file).start();
            }
        }
    }
}
