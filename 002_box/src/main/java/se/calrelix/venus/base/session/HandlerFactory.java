package se.calrelix.venus.base.session;

import se.calrelix.venus.core.service.ServiceProvider;

/**
 * Hands out the program's handlers. The start sets the service provider that they all use.
 */
public final class HandlerFactory {

	private static final SessionHandler sessionHandler = new SessionHandler();
	private static final LicenceHandler licenceHandler = new LicenceHandler();
	private static final UserHandler userHandler = new UserHandler();
	private static ServiceProvider serviceProvider;

	private HandlerFactory() {
	}

	public static void setServiceProvider(ServiceProvider provider) {
		serviceProvider = provider;
	}

	static ServiceProvider getServiceProvider() {
		return serviceProvider;
	}

	public static SessionHandler getSessionHandler() {
		return sessionHandler;
	}

	public static LicenceHandler getLicenceHandler() {
		return licenceHandler;
	}

	public static UserHandler getUserHandler() {
		return userHandler;
	}

	/**
	 * @return the active session, or null when no organisation is open
	 */
	public static Session getSession() {
		return sessionHandler.getActiveSession();
	}
}
