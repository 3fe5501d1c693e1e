package se.calrelix.venus.support.action;

import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * One kind of import: the files it takes, and what it does with a chosen one.
 */
public interface ImportActionListener extends ActionListener {

	FileFilter getFileFilter();

	void processFile(File file);

	boolean isEnabled();
}
