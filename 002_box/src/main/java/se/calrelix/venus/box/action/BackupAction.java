/*
 * Writes a backup of an organisation as a box XML file into the backup directory stored in module
 * preferences. performTask picks the organisation (the given one or the active session's) and
 * names a file that does not exist yet. It then runs the export and the file write in a
 * SwingWorker while a progress viewer shows. done() reports the outcome and clears the
 * organisation, and awaitBackup lets a caller block until that worker finishes.
 */
package se.calrelix.venus.box.action;

import java.io.File;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import org.openide.awt.StatusDisplayer;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;

import se.calrelix.siexml.io.XmlFileWriter;
import se.calrelix.venus.base.options.BackupDirectoryChooser;
import se.calrelix.venus.base.options.WorkflowPanel;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.box.BoxException;
import se.calrelix.venus.box.exporting.OrganisationToBoxDocumentParser;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.ProgressViewer;
import se.calrelix.venus.support.gui.SimpleProgressViewer;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.XmlDocument;
import se.digitman.util.DateUtilities;

public final class BackupAction extends VenusAction {

	/**
	 * Organisation to back up. When it is null, the next run uses the active session's
	 * organisation, and done() resets it to null after each run.
	 */
	Organisation organisation = null;

	/**
	 * The work of the last run; null while no backup file has been started.
	 */
	private SwingWorker<Void, Void> worker;
	
	public BackupAction() {
		this(null);
	}
	
	public BackupAction(Organisation organisation) {
		super(NbBundle.getMessage(BackupAction.class, "CTL_BackupAction"));
		this.organisation = organisation;
	}
	
	@Override
	public void performTask(Object... params) {
		// With no organisation given and no active session there is nothing to back up.
		if (HandlerFactory.getSessionHandler().getActiveSession() == null && organisation == null) {
			VenusDialog.showMessageDialog("Ingen organisation är vald.");
			return;
		}
		if (organisation == null) {
			organisation = HandlerFactory.getSessionHandler().getActiveSession().getOrganisation();
		}
		
		ProgressViewer progressViewer = new SimpleProgressViewer("Säkerhetskopierar " + organisation.getName() + ".");
		// This runs before the directory check because it may open a directory chooser and store
		// the choice, so the check below already sees the chosen directory.
		final File backupFile = getBackupFile();
		
		// An empty preference means no directory was ever set or the chooser was cancelled, and
		// then no worker is started.
		if (!NbPreferences.forModule(WorkflowPanel.class).get("BACKUP_DIRECTORY", "").equals("")) {
			progressViewer.start();
			worker = new SwingWorker<Void, Void>() {
				@Override
				protected Void doInBackground() throws Exception {
					XmlDocument boxDoc = new OrganisationToBoxDocumentParser(organisation).process();
					new XmlFileWriter(boxDoc, backupFile).write();

					return null;
				}
				@Override
				protected void done() {
					// get rethrows a failure from doInBackground as ExecutionException, which is
					// shown as the error dialog.
					progressViewer.stop();
					try {
						get();
						StatusDisplayer.getDefault().setStatusText("Säkerhetskopiering av " + organisation.getName() + " avslutad.");
					} catch (InterruptedException | ExecutionException ex) {
						VenusDialog.showErrorDialog(new BoxException("Säkerhetskopian kunde inte skrivas.", ex));
					}
					// Cleared so that a later run of the same action looks up the active session
					// again.
					organisation = null;
				}
			};
			worker.execute();
		} else {
			VenusDialog.showMessageDialog("Du behöver ange en mapp för dina lokal säkerhetskopior");
		}
	}
	
	/**
	 * Waits until the backup file of the last run is written; returns at once when no backup was
	 * started.
	 */
	public void awaitBackup() {
		try {
			if (worker != null) {
				worker.get();
			}
		} catch (InterruptedException | ExecutionException ex) {
			// A failed or interrupted write reaches the caller as BoxException, wrapping the
			// cause.
			throw new BoxException("Säkerhetskopian kunde inte skrivas.", ex);
		}
	}
	
	/**
	 * Builds "<name> - <date digits>-<n>.box" in the backup directory, counting n up from 1 until
	 * no file has that name. Characters other than word characters, whitespace, dot, comma, hyphen
	 * and the listed accented letters become underscores, e.g. "A/B AB" gives "A_B AB".
	 */
	private File getBackupFile() {
		String pathName = getBackupDirectory();
		int counter = 1;
		File file;
		do {
			String fileName = organisation.getName().replaceAll("[^\\w\\s\\.,\\-åäöèéüÅÄÖÈÉÜ]", "_") + " - " + 
				new DateUtilities(new Date()).toString().replaceAll("\\D", "") + "-" + counter + ".box";
			counter++;
			// pathName already ends with "/" from getBackupDirectory, so the name is appended
			// directly.
			file = new File(pathName + fileName);
		} while(file.exists());
		return file;
	}
	
	private String getBackupDirectory() {
		// Asks for a directory only when none is stored; a cancelled chooser leaves the preference
		// empty.
		if (NbPreferences.forModule(WorkflowPanel.class).get("BACKUP_DIRECTORY", "").equals("")) {
			File file = (new BackupDirectoryChooser()).select();
			if (file != null) {
				NbPreferences.forModule(WorkflowPanel.class).put("BACKUP_DIRECTORY", file.getPath());
			}
		}
		String pathName = NbPreferences.forModule(WorkflowPanel.class).get("BACKUP_DIRECTORY", "");
		// Adds the trailing separator so callers can append a file name.
		if (!pathName.endsWith("/")) pathName += "/";
		return pathName;
	}
}
