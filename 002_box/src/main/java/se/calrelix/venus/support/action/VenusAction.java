package se.calrelix.venus.support.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A Swing action whose work is done in performTask. A menu click, or a direct call with a null
 * event, runs performTask without parameters.
 */
public abstract class VenusAction extends AbstractAction {

	public VenusAction() {
	}

	public VenusAction(String name) {
		super(name);
	}

	public abstract void performTask(Object... params);

	@Override
	public void actionPerformed(ActionEvent e) {
		performTask();
	}
}
