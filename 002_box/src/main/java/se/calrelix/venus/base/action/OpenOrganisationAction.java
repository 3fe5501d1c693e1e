/*
 * An action labelled "Öppna" that activates the session of the organisation it was built with.
 */
package se.calrelix.venus.base.action;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.support.action.VenusAction;

/**
 * Makes the organisation's session the active one.
 */
public class OpenOrganisationAction extends VenusAction {

	private final Organisation organisation;

	public OpenOrganisationAction(Organisation organisation) {
		super("Öppna");
		this.organisation = organisation;
	}

	@Override
	public void performTask(Object... params) {
		// The session is chosen by the organisation's database name.
		HandlerFactory.getSessionHandler().setActiveSession(organisation.getDatabaseName());
	}
}
