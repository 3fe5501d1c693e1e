/*
 * Exercises the licence service in local mode, where no administrator exists. It covers a tryout
 * licence's verification, limits, modules and subscription changes, the answers given for a key
 * that does not exist, and the refusal of administrator calls. The service is fetched once in
 * @BeforeAll. The tryout test creates its own key, and the other tests use a key that is never
 * created, so no test depends on another's state.
 */
package se.calrelix.venus.core.service;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.calrelix.venus.core.domain.licence.InvoicingInterval;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;
import se.calrelix.venus.core.service.remote.RemoteServiceProvider;

/**
 * C1: licences in local mode, where no administrator exists.
 */
class LicenceServiceTest {
	private static LicenceService licenceService;

	@BeforeAll
	static void start() {
		// Only the licence service is kept; the provider itself is not needed after this.
		licenceService = new RemoteServiceProvider("local").getLicenceService();
	}

	@Test
	void tryoutIsVerifiedAndFollowsItsSubscription() {
		String key = licenceService.createTryout("Provbolaget AB", "Anna Andersson", "Box 1", "111 11", "Stockholm", "SE", "anna@example.com", "08-111111");

		assertTrue(licenceService.verifyLicenceExistence(key));
		assertTrue(licenceService.verifyLicence(key));
		assertFalse(licenceService.isBlocked(key));
		assertFalse(licenceService.isSubscription(key));
		assertEquals(SubscriptionStatus.UNCONFIRMED, licenceService.getSubscriptionStatus(key));
		assertNull(licenceService.getInvoicingInterval(key));
		// The millisecond difference is divided by 86,400,000 with integer division, so it
		// truncates: 29.6 days gives 29. The range 28 to 30 allows for that and for the time
		// passed since creation.
		long days = (licenceService.getExpirationDate(key).getTime() - new Date().getTime()) / (24 * 3600 * 1000L);
		assertTrue(days >= 28 && days <= 30, "expires in " + days + " days");
		assertEquals(1, licenceService.getMaxNbrOfUsers(key));
		// A tryout allows one user and four organisations.
		assertEquals(4, licenceService.getMaxNbrOfOrganisations(key));
		assertEquals(Set.of("se.calrelix.venus.accounting", "se.calrelix.venus.invoicing", "se.calrelix.venus.article",
				"se.calrelix.venus.customer", "se.calrelix.venus.ledger"), licenceService.getLicensedModuleIds(key));
		// With every module licensed, no module is offered as a demo.
		assertTrue(licenceService.findAvailableDemoModules(key).isEmpty());
		// The call reports true when the association was removed.
		assertTrue(licenceService.removeModuleLicenceAssociation(key, "se.calrelix.venus.invoicing"));
		// Removing invoicing leaves accounting alone, so the article, customer and ledger modules
		// go with it.
		assertEquals(Set.of("se.calrelix.venus.accounting"), licenceService.getLicensedModuleIds(key));
		// The removed module comes back as an available demo module.
		assertEquals("se.calrelix.venus.invoicing", licenceService.findAvailableDemoModules(key).iterator().next().getId());

		licenceService.setNbrOfUsers(key, 3);
		// Switching to SUBSCRIPTION with TWELVE_MONTHS makes both the twelve-month check and the
		// stored interval agree, while the three-month check stays false.
		licenceService.setSubscriptionStatus(key, SubscriptionStatus.SUBSCRIPTION, InvoicingInterval.TWELVE_MONTHS);
		assertEquals(3, licenceService.getMaxNbrOfUsers(key));
		assertTrue(licenceService.isSubscription(key));
		assertTrue(licenceService.isTwelveMonthSubscription(key));
		assertFalse(licenceService.isThreeMonthSubscription(key));
		assertEquals(InvoicingInterval.TWELVE_MONTHS, licenceService.getInvoicingInterval(key));

		// The interval may be null when the licence is blocked.
		licenceService.setSubscriptionStatus(key, SubscriptionStatus.BLOCKED, null);
		assertTrue(licenceService.isBlocked(key));
		// A blocked key still exists but no longer verifies.
		assertFalse(licenceService.verifyLicence(key));
	}

	@Test
	void unknownKeyIsNeitherFoundNorValid() {
		// An unknown key gives false, 0 or an empty set rather than an exception.
		assertFalse(licenceService.verifyLicenceExistence("OKÄND"));
		assertFalse(licenceService.verifyLicence("OKÄND"));
		assertFalse(licenceService.isBlocked("OKÄND"));
		assertEquals(0, licenceService.getMaxNbrOfUsers("OKÄND"));
		assertTrue(licenceService.getLicensedModuleIds("OKÄND").isEmpty());
	}

	@Test
	void administratorCallsRefuseAnUnknownAdministrator() {
		// With no administrator in local mode, any credentials lead to a RuntimeException.
		assertThrows(RuntimeException.class, () -> licenceService.getAdministrators("admin", "admin"));
	}
}
