package se.calrelix.venus.box.importing;

/**
 * Imports one part of a box document into the database.
 */
public interface ImportInvoker {

    /**
     * Asks what the import needs to know and runs it.
     */
    void start();

    /**
     * @return true when the import may run
     */
    boolean mayImport();
}
