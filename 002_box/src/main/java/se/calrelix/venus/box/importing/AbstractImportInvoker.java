package se.calrelix.venus.box.importing;

import javax.swing.SwingWorker;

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
}
