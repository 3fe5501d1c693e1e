/*
 * Tests the restore invoker, which reads a written backup file: a box file replaces the
 * organisation of the same name and is opened as the active session, with its customers, articles,
 * properties, tax accounts and orders. A SIE file, and a box file whose customer cannot be saved,
 * each raise an error dialog and leave no session. Where the invoker is not kept, the tests poll
 * the session handler instead of awaiting it.
 */
package se.calrelix.venus.box.importing;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.box.BoxTests;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.meta.Organisation;

/**
 * B4: a backup is restored as an organisation, with its properties, tax accounts and orders, in
 * place of one of the same name, and opened; a
 * file that cannot be read or saved is told, and nothing is opened.
 */
class RestoreInvokerTest {

	@Test
	void restoresTheBackupInPlaceOfTheOrganisationOfTheSameName() throws Exception {
		BoxTests.login();
		Organisation old = new Organisation();
		old.setName("Återbolaget AB");
		// The older organisation of the same name is saved directly, so that its id can be
		// compared after the restore.
		Long oldId = HandlerFactory.getLicenceHandler().getOrganisationService().save(old);

		new RestoreInvoker(BoxTests.write(BoxTests.box("Återbolaget AB"), ".boxf")).start();
		// The invoker is not kept, so the test polls until a session is active.
		BoxTests.awaitTrue(() -> HandlerFactory.getSessionHandler().getActiveSession() != null);

		Session session = HandlerFactory.getSessionHandler().getActiveSession();
		assertEquals("Återbolaget AB", session.getOrganisation().getName());
		assertEquals(1, HandlerFactory.getLicenceHandler().getOrganisationService().findByName("Återbolaget AB").size());
		// One record under the name, with a different id, means the old one was removed and a new
		// one stored.
		assertNotEquals(oldId, session.getOrganisation().getId());
		assertEquals("111 11", session.getOrganisation().getInvoiceAddress().getZip());
		assertEquals(1, session.getFinancialYearService().findAll().size());
		Customer customer = session.getCustomerService().findAll().get(0);
		assertEquals("Kunden AB viktig", customer.getName() + " " + session.getPropertyService().findByEntity(customer).get(0).getPropValue());
		assertEquals(1, session.getArticleService().findAllArticleLists().size());
		// The organisation's property value, tax account count and order count are joined and
		// expected as "30 1 1".
		assertEquals("30 1 1", session.getPropertyService().findByEntity(session.getOrganisation()).get(0).getPropValue() + " "
				+ session.getTaxAccountService().findAll().size() + " " + session.getOrderService().findAll().size());
	}

	@Test
	void tellsOfABackupThatCannotBeReadOrSaved() throws Exception {
		BoxTests.login();
		List<LogRecord> errors = BoxTests.errorDialogs();
		// A SIE export written with the .se suffix is not a box backup, and reading it fails.
		RestoreInvoker sieFile = new RestoreInvoker(BoxTests.write(BoxTests.sie("Sieåterbolaget AB"), ".se"));
		sieFile.start();
		assertThrows(ExecutionException.class, () -> BoxTests.await(sieFile));
		assertEquals(1, errors.size());

		// A customer number with a letter fails the save after the organisation is stored.
		new RestoreInvoker(BoxTests.write(BoxTests.box("Felåterbolaget AB").replace("number=\"1\" name=\"Kunden AB\"", "number=\"K1\" name=\"Kunden AB\""), ".boxf")).start();
		// The wait ends on either outcome, so a wrongly opened session stops it as well as a
		// dialog does, and the assertions then tell the two apart.
		BoxTests.awaitTrue(() -> errors.size() == 2 || HandlerFactory.getSessionHandler().getActiveSession() != null);
		assertEquals(2, errors.size());
		assertNull(HandlerFactory.getSessionHandler().getActiveSession());
	}
}
