package se.calrelix.venus.box.importing;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.SwingWorker;

import se.calrelix.venus.support.gui.dialog.VenusDialog;

/**
 * An import that does its database work in the background: start() asks and calls execute(),
 * doInBackground() saves and done() reports on the event thread.
 */
public abstract class AbstractImportInvoker extends SwingWorker<Void, Void> implements ImportInvoker {

    /**
     * @return the system property of that name, or null when it is not set
     */
    protected String getProperty(String key) {
        return System.getProperty(key);
    }

    /**
     * For done(): shows the error that the background work ended with, if any.
     *
     * @return true when the work finished without an error
     */
    protected static boolean finishedWithoutError(Future<?> work) {
        try {
            work.get();
            return true;
        } catch (InterruptedException | ExecutionException ex) {
            VenusDialog.showErrorDialog(ex.getCause() != null ? ex.getCause() : ex);
            return false;
        }
    }
}
