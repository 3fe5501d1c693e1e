package se.calrelix.venus.support.action;

import java.util.Collection;

/**
 * Registered in the Lookup; the main menu's import offers the listeners of every provider.
 */
public interface ImportActionListenerProvider {

	Collection<ImportActionListener> getListeners();
}
