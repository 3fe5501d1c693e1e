package se.calrelix.venus.box;

import java.awt.Dialog;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/**
 * Answers every dialog of the tests with answer, yes (OK) unless a test sets another, an input
 * line with the text in input. The last dialog shown is kept in notified.
 */
public class AnsweringDialogDisplayer extends DialogDisplayer {

	public static String input;
	public static Object answer = NotifyDescriptor.YES_OPTION;
	public static volatile NotifyDescriptor notified;

	@Override
	public Object notify(NotifyDescriptor descriptor) {
		if (descriptor instanceof NotifyDescriptor.InputLine && input != null) {
			((NotifyDescriptor.InputLine) descriptor).setInputText(input);
		}
		notified = descriptor;
		return answer;
	}

	@Override
	public Dialog createDialog(DialogDescriptor descriptor) {
		throw new UnsupportedOperationException();
	}
}
