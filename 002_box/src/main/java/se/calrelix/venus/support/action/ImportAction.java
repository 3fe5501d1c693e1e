package se.calrelix.venus.support.action;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

import se.calrelix.venus.support.gui.dialog.ImportFileChooser;

/**
 * The main menu's import: one file chooser with the filter of every enabled listener from the
 * registered providers. The chosen file goes to the first listener whose filter accepts it.
 */
public final class ImportAction extends VenusAction {

	public ImportAction() {
		super("Importera...");
	}

	@Override
	public void performTask(Object... params) {
		List<ImportActionListener> listeners = new ArrayList<ImportActionListener>();
		ImportFileChooser fileChooser = new ImportFileChooser();
		for (ImportActionListenerProvider provider : Lookup.getDefault().lookupAll(ImportActionListenerProvider.class)) {
			for (ImportActionListener listener : provider.getListeners()) {
				if (listener.isEnabled()) {
					listeners.add(listener);
					fileChooser.addFileFilter(listener.getFileFilter());
				}
			}
		}
		File file = fileChooser.getFile();
		if (file != null) {
			for (ImportActionListener listener : listeners) {
				if (listener.getFileFilter().accept(file)) {
					listener.processFile(file);
					return;
				}
			}
		}
	}
}
