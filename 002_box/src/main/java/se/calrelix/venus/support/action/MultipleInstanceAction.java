package se.calrelix.venus.support.action;

import java.util.ArrayList;
import java.util.Collection;

import org.openide.util.Utilities;

/**
 * An action on every selected instance of a type: setup gets them all once, performTaskForEntity
 * each of them, and done is called last. It is enabled while at least one is selected.
 */
public abstract class MultipleInstanceAction<T> extends VenusAction {

	private final Class<T> type;

	public MultipleInstanceAction(String name, Class<T> type) {
		super(name);
		this.type = type;
	}

	@Override
	public void performTask(Object... params) {
		Collection<T> selected = new ArrayList<T>(Utilities.actionsGlobalContext().lookupAll(type));
		setup(selected);
		for (T entity : selected) {
			performTaskForEntity(entity);
		}
		done();
	}

	@Override
	public boolean isEnabled() {
		return !Utilities.actionsGlobalContext().lookupAll(type).isEmpty();
	}

	protected void setup(Collection<T> objects) {
	}

	protected abstract void performTaskForEntity(T entity);

	protected void done() {
	}
}
