package se.calrelix.venus.base.model.pluggable;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;

/**
 * Builds the actions a factory offers for one entity, in order. A null action is a separator.
 */
public abstract class PluggableActionsFactory<T> {

	private final List<Action> actions = new ArrayList<Action>();

	protected abstract void setupActions(T entity);

	/**
	 * @return the actions for the entity, built anew on each call
	 */
	public synchronized List<Action> getActions(T entity) {
		actions.clear();
		setupActions(entity);
		return new ArrayList<Action>(actions);
	}

	protected void addSeparator() {
		actions.add(null);
	}

	protected void addAction(Action action) {
		actions.add(action);
	}

	protected void addSubMenu(String name, List<Action> subActions) {
		actions.add(new SubMenu(name, subActions));
	}

	private static final class SubMenu extends AbstractAction implements Presenter.Popup {

		private final List<Action> subActions;

		SubMenu(String name, List<Action> subActions) {
			super(name);
			this.subActions = subActions;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
		}

		@Override
		public JMenuItem getPopupPresenter() {
			JMenu menu = new JMenu((String) getValue(NAME));
			for (Action action : subActions) {
				menu.add(action);
			}
			return menu;
		}
	}
}
