package se.calrelix.venus.box;

import java.awt.Dialog;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/**
 * Answers every dialog of the tests with yes (OK), an input line with the text in input.
 */
public class AnsweringDialogDisplayer extends DialogDisplayer {

	public static String input;

	@Override
	public Object notify(NotifyDescriptor descriptor) {
		if (descriptor instanceof NotifyDescriptor.InputLine && input != null) {
			((NotifyDescriptor.InputLine) descriptor).setInputText(input);
		}
		return NotifyDescriptor.YES_OPTION;
	}

	@Override
	public Dialog createDialog(DialogDescriptor descriptor) {
		throw new UnsupportedOperationException();
	}
}
