/*
 * Runs the licence and organisation services through a server on a free loopback port, reached by
 * a provider built with "remote", while a GreenMail SMTP server catches outgoing mail. GreenMail
 * must be running before the tryout is created so that the confirmation can be caught, and the
 * finally block stops it even when the server part fails.
 */
package se.calrelix.venus.core.service;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.exception.LicenceException;
import se.calrelix.venus.core.service.remote.RemoteServiceProvider;
import se.calrelix.venus.core.service.remote.Server;

/**
 * R1: the server on a free loopback port in deployed mode (src/test/deployed/.../defaults.xml), and
 * the services read from it by the remote client. Run by the deployed surefire execution.
 */
class ServerTest {

	@Test
	void tryoutThroughTheServerMailsItsConfirmationAndItsKeyAloneOpensTheOrganisations() throws Exception {
		GreenMail greenMail = new GreenMail(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		String port;
		// Port 0 lets the system pick a free port, and the socket closes before the server starts,
		// so the server can take that port.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = String.valueOf(socket.getLocalPort());
		}
		try (ConfigurableApplicationContext server = Server.start("127.0.0.1", port)) {
			ServiceProvider provider = new RemoteServiceProvider("remote");
			String key = provider.getLicenceService().createTryout("Fjärrbolaget AB", "Fia Fjärr", "Gatan 11", "111 11", "Luleå", "SE", "fia@fjarr.example", "0920-1111");
			// Waits at most 5000 ms for one message.
			assertTrue(greenMail.waitForIncomingEmail(5000, 1));
			assertEquals("Aktivera din Acme-licens", greenMail.getReceivedMessagesForDomain("fjarr.example")[0].getSubject());

			provider.setLicenceKey("OKÄND-NYCKEL");
			// An unknown key is refused as soon as the organisation service is asked for, before
			// any call is made on it.
			assertThrows(LicenceException.class, provider::getOrganisationService);

			provider.setLicenceKey(key);
			Organisation organisation = new Organisation();
			organisation.setName("Fjärrbolaget AB");
			Long id = provider.getOrganisationService().save(key, organisation);
			assertEquals("Fjärrbolaget AB", provider.getOrganisationService().find(key, id).getName());
		} finally {
			greenMail.stop();
		}
	}
}
