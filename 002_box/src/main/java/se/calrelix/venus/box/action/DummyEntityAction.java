/*
 * Placeholder action labelled "Dummy action" that shows the toString of the given domain entity in
 * a message dialog.
 */
package se.calrelix.venus.box.action;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

public class DummyEntityAction extends VenusAction {

    /**
     * Entity whose text is shown. A null entity makes performTask throw NullPointerException.
     */
    private final DomainEntity entity;

    public DummyEntityAction(DomainEntity entity) {
	super("Dummy action");
	this.entity = entity;
    }

    @Override
    public void performTask(Object... params) {
	VenusDialog.showMessageDialog(entity.toString());
    }
}
