/*
 * Deletes an organisation. The action is labelled "Ta bort" and is bound to a database name at
 * construction. performTask closes that database's session and then deletes the organisation
 * through the licence handler's organisation service.
 */
package se.calrelix.venus.base.action;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.SessionHandler;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.support.action.VenusAction;

/**
 * Closes the organisation's session and deletes the organisation, before performTask returns.
 */
public class DeleteOrganisationAction extends VenusAction {

	private final String databaseName;

	public DeleteOrganisationAction(String databaseName) {
		super("Ta bort");
		this.databaseName = databaseName;
	}

	@Override
	public void performTask(Object... params) {
		SessionHandler sessionHandler = HandlerFactory.getSessionHandler();
		// The organisation is read while its session is still open, because the session is closed
		// on the next line.
		Organisation organisation = sessionHandler.getSession(databaseName).getOrganisation();
		sessionHandler.closeSession(databaseName);
		// The delete uses the organisation's id, not the database name.
		HandlerFactory.getLicenceHandler().getOrganisationService().delete(organisation.getId());
	}
}
