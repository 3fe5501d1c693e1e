/*
 * Every dialog goes through notify, which hands a NetBeans NotifyDescriptor to the default
 * DialogDisplayer inside Mutex.EVENT.readAccess. The calling thread therefore blocks until the
 * displayer returns its answer. The public methods only build descriptors and map the raw answer,
 * and the error dialog logs first. A test can install its own DialogDisplayer and see each dialog
 * through notify.
 */
package se.calrelix.venus.support.gui.dialog;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Mutex;

/**
 * Modal message, question, error and select dialogs. They may be called from any thread; they
 * are shown on the event thread and the call waits for the answer.
 */
public final class VenusDialog {

	public enum Result {
		YES, NO, OK, CANCEL
	}

	private VenusDialog() {
	}

	public static void showMessageDialog(String message) {
		notify(new NotifyDescriptor.Message(message, NotifyDescriptor.INFORMATION_MESSAGE));
	}

	public static Result showYesNoDialog(String message) {
		Object answer = notify(new NotifyDescriptor.Confirmation(message, NotifyDescriptor.YES_NO_OPTION));
		// The mapping is not symmetric: any answer other than YES_OPTION becomes NO, including a
		// closed dialog.
		return NotifyDescriptor.YES_OPTION.equals(answer) ? Result.YES : Result.NO;
	}

	public static void showErrorDialog(Throwable throwable) {
		// The throwable is logged at INFO before the dialog, so handlers on this logger see one
		// record per error dialog.
		Logger.getLogger(VenusDialog.class.getName()).log(Level.INFO, null, throwable);
		// A throwable without a message falls back to its toString, which at least holds the class
		// name.
		String message = throwable.getMessage() != null ? throwable.getMessage() : throwable.toString();
		notify(new NotifyDescriptor.Message(message, NotifyDescriptor.ERROR_MESSAGE));
	}

	public static SelectDialog showSelectDialog(final String message, final List<Object> items, final Object selectedItem) {
		return Mutex.EVENT.readAccess(new Mutex.Action<SelectDialog>() {
			@Override
			public SelectDialog run() {
				SelectDialog dialog = new SelectDialog(message, items, selectedItem);
				dialog.show();
				return dialog;
			}
		});
	}

	/**
	 * readAccess on Mutex.EVENT runs the action on the event thread and returns its result to the
	 * waiting caller.
	 */
	static Object notify(final NotifyDescriptor descriptor) {
		return Mutex.EVENT.readAccess(new Mutex.Action<Object>() {
			@Override
			public Object run() {
				return DialogDisplayer.getDefault().notify(descriptor);
			}
		});
	}
}
