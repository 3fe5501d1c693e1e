package se.calrelix.venus.box.importing;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.box.BoxTests;
import se.calrelix.venus.core.domain.meta.Organisation;

/**
 * B4: a backup is restored as an organisation, in place of one of the same name, and opened.
 */
class RestoreInvokerTest {

	@Test
	void restoresTheBackupInPlaceOfTheOrganisationOfTheSameName() throws Exception {
		BoxTests.login();
		Organisation old = new Organisation();
		old.setName("Återbolaget AB");
		Long oldId = HandlerFactory.getLicenceHandler().getOrganisationService().save(old);

		new RestoreInvoker(BoxTests.write(BoxTests.box("Återbolaget AB"), ".boxf")).start();
		BoxTests.awaitTrue(() -> HandlerFactory.getSessionHandler().getActiveSession() != null);

		Session session = HandlerFactory.getSessionHandler().getActiveSession();
		assertEquals("Återbolaget AB", session.getOrganisation().getName());
		assertEquals(1, HandlerFactory.getLicenceHandler().getOrganisationService().findByName("Återbolaget AB").size());
		assertNotEquals(oldId, session.getOrganisation().getId());
		assertEquals("111 11", session.getOrganisation().getInvoiceAddress().getZip());
		assertEquals(1, session.getFinancialYearService().findAll().size());
		assertEquals("Kunden AB", session.getCustomerService().findAll().get(0).getName());
		assertEquals(1, session.getArticleService().findAllArticleLists().size());
	}
}
