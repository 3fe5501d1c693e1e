/*
 * Checks the licence limit end to end against in-process services. A tryout licence is capped at
 * one organisation, and one organisation is saved and attached to the current user. It is then
 * opened as a session, where a property is stored and read back. A second organisation is then
 * refused.
 */
package se.calrelix.venus.base.session;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.ServiceProvider;
import se.calrelix.venus.core.service.remote.RemoteServiceProvider;

/**
 * B13: the session and licence handlers on a tryout licence that allows one organisation.
 */
class LicenceHandlerTest {

	@Test
	void sessionReachesItsOrganisationAndTheLimitStopsTheNext() {
		ServiceProvider serviceProvider = new RemoteServiceProvider("local");
		String key = serviceProvider.getLicenceService().createTryout("Provbolaget AB", "Anna Andersson", "Box 1", "111 11", "Stockholm", "SE", "anna@example.com", "08-111111");
		// The cap is set after creation, so the test does not depend on the tryout default.
		serviceProvider.getLicenceService().setNbrOfOrganisations(key, 1);
		// The provider must be set before any handler is fetched, because the handlers below reach
		// services through it.
		HandlerFactory.setServiceProvider(serviceProvider);
		LicenceHandler licenceHandler = HandlerFactory.getLicenceHandler();
		licenceHandler.setLicenceKey(key);

		Organisation organisation = new Organisation();
		organisation.setName("Sessionsbolaget AB");
		assertTrue(licenceHandler.isSaveable(organisation));
		Long id = licenceHandler.getOrganisationService().save(organisation);
		// The user must be attached to the organisation, or opening a session on it is not
		// expected to work.
		licenceHandler.getUserService().attachOrganisation(HandlerFactory.getUserHandler().getCurrentUser().getId(), id);

		// The session is found by the database name the organisation carries after save.
		Session session = HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName());
		assertEquals(id, session.getOrganisation().getId());
		session.getPropertyService().save(session.getOrganisation(), "bransch", "Bygg");
		assertEquals("Bygg", session.getPropertyService().findByEntity(session.getOrganisation()).get(0).getPropValue());

		Organisation next = new Organisation();
		next.setName("Nästa bolaget AB");
		// The limit of 1 is now used by the first organisation, so the next unsaved one is not
		// saveable.
		assertFalse(licenceHandler.isSaveable(next));
	}
}
