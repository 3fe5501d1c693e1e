package se.calrelix.venus.base.options;

import java.io.File;

import javax.swing.JFileChooser;

import org.openide.windows.WindowManager;

/**
 * Asks for the folder of the local backups.
 */
public class BackupDirectoryChooser {

	/**
	 * @return the chosen folder, or null when the user cancels
	 */
	public File select() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle("Välj mapp för säkerhetskopior");
		if (fileChooser.showDialog(WindowManager.getDefault().getMainWindow(), "Välj") == JFileChooser.APPROVE_OPTION) {
			return fileChooser.getSelectedFile();
		}
		return null;
	}
}
