package se.calrelix.venus.base.session;

import se.calrelix.venus.core.domain.meta.VenusUser;

/**
 * The user the program runs as. Locally that is the user service's default local user of the
 * licence in use.
 */
public class UserHandler {

	UserHandler() {
	}

	public VenusUser getCurrentUser() {
		return HandlerFactory.getLicenceHandler().getUserService().getDefaultUser();
	}
}
