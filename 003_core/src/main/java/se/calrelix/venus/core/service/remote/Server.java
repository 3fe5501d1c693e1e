package se.calrelix.venus.core.service.remote;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts the server: the services in-process, exported over HTTP by server-context.xml, for
 * clients that read them through remote-client-context.xml. With se/calrelix/venus/core/defaults.xml
 * on the class path the core runs in deployed mode. The system properties venus.server.host and
 * venus.server.port give the address it listens on (defaults 127.0.0.1 and 8080).
 */
public class Server {

	public static void main(String[] args) {
		start(System.getProperty("venus.server.host", "127.0.0.1"), System.getProperty("venus.server.port", "8080")).registerShutdownHook();
	}

	/**
	 * The server serves from its own thread until its context is closed.
	 */
	public static ConfigurableApplicationContext start(String host, String port) {
		ServicePropertiesConfigurer configurer = new ServicePropertiesConfigurer();
		configurer.setProperty("host", host);
		configurer.setProperty("port", port);
		return new ClassPathXmlApplicationContext(Server.class.getPackage().getName().replaceAll("\\.", "/") + "/server-context.xml");
	}
}
