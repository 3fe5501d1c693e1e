package se.calrelix.venus.support.gui.dialog;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.openide.windows.WindowManager;

/**
 * Asks for a file to import, offering only the added filters.
 */
public class ImportFileChooser {

	private final JFileChooser fileChooser = new JFileChooser();

	public ImportFileChooser() {
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setDialogTitle("Importera");
	}

	public void addFileFilter(FileFilter fileFilter) {
		fileChooser.addChoosableFileFilter(fileFilter);
	}

	/**
	 * @return the chosen file, or null when the user cancels
	 */
	public File getFile() {
		if (fileChooser.showOpenDialog(WindowManager.getDefault().getMainWindow()) == JFileChooser.APPROVE_OPTION) {
			return fileChooser.getSelectedFile();
		}
		return null;
	}
}
