package se.calrelix.venus.base;

import org.openide.modules.OnStart;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.venus.base.gui.OrganisationExplorerTopComponent;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.service.ServiceProvider;
import se.calrelix.venus.core.service.remote.RemoteServiceProvider;
import se.calrelix.venus.core.service.remote.ServicePropertiesConfigurer;

/**
 * The program's start: the in-process services (their context delivers the nukes once), or those
 * of the server at the system properties venus.server.host and venus.server.port (default 8080)
 * when the host is set, the licence key from the system property venus.licence.key, and the
 * organisation explorer.
 */
@OnStart
public final class Startup implements Runnable {

	@Override
	public void run() {
		ServiceProvider serviceProvider;
		if (System.getProperty("venus.server.host") == null) {
			serviceProvider = new RemoteServiceProvider("local");
		} else {
			ServicePropertiesConfigurer configurer = new ServicePropertiesConfigurer();
			configurer.setProperty("host", System.getProperty("venus.server.host"));
			configurer.setProperty("port", System.getProperty("venus.server.port", "8080"));
			serviceProvider = new RemoteServiceProvider("remote");
		}
		HandlerFactory.setServiceProvider(serviceProvider);
		HandlerFactory.getLicenceHandler().setLicenceKey(System.getProperty("venus.licence.key"));
		WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
			@Override
			public void run() {
				TopComponent explorer = WindowManager.getDefault().findTopComponent(OrganisationExplorerTopComponent.ID);
				explorer.open();
				explorer.requestActive();
			}
		});
	}
}
