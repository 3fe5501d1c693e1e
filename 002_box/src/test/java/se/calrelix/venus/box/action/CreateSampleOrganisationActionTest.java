/*
 * Runs the sample-organisation action twice and watches the active session. The first run must
 * open a session whose organisation, vouchers and customers match the sample. The second run must
 * give a session on a new organisation id. Afterwards exactly one organisation keeps the sample
 * name, so the earlier one is replaced, not duplicated.
 */
package se.calrelix.venus.box.action;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.box.BoxTests;
import se.calrelix.venus.core.service.ServiceProvider;

/**
 * B12: the sample organisation is made from the sample box, and made anew on the next run.
 */
class CreateSampleOrganisationActionTest {

	@Test
	void createsTheSampleOrganisationAndReplacesItOnTheNextRun() throws Exception {
		ServiceProvider services = BoxTests.login();
		CreateSampleOrganisationAction action = new CreateSampleOrganisationAction();
		// The action completes in the background, so the test polls for an active session rather
		// than reading it at once.
		action.performTask();
		BoxTests.awaitTrue(() -> HandlerFactory.getSessionHandler().getActiveSession() != null);
		Session session = HandlerFactory.getSessionHandler().getActiveSession();
		// The three fields are joined into one string, so a failure shows all of them together.
		assertEquals("Övningsföretaget AB 08-123 456 78 info@ovningsforetaget.example", session.getOrganisation().getName() + " "
				+ session.getOrganisation().getPhone() + " " + session.getOrganisation().getEmail());
		// Vouchers are counted per database, financial year and series, here series A of the
		// session's year.
		assertEquals(8, services.getVoucherService().getVouchers(session.getOrganisation().getDatabaseName(), session.getFinancialYear().getId(), "A").size());
		assertEquals(3, session.getCustomerService().findAll().size());

		action.performTask();
		// Waiting only for a non-null session would pass at once on the old session, so the wait
		// also requires a different organisation id.
		BoxTests.awaitTrue(() -> HandlerFactory.getSessionHandler().getActiveSession() != null
				&& !session.getOrganisation().getId().equals(HandlerFactory.getSessionHandler().getActiveSession().getOrganisation().getId()));
		// One match by name proves the earlier sample organisation is gone.
		assertEquals(1, HandlerFactory.getLicenceHandler().getOrganisationService().findByName("Övningsföretaget AB").size());
	}
}
