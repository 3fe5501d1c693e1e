/*
 * Runs the licence service in deployed mode, starting from a dropped licence database, so the
 * first provider built sets it up anew. One test watches what each further provider construction
 * does to an existing key's modules. The other uses the administrator login to expire a tryout,
 * then keeps it valid through its subscription status. Both tests share the static provider and
 * licence service that are set up once.
 */
package se.calrelix.venus.core.service;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.calrelix.venus.core.database.ConnectorFactory;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.OptionalModule;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;
import se.calrelix.venus.core.service.exception.LicenceExpirationException;
import se.calrelix.venus.core.service.remote.RemoteServiceProvider;

/**
 * C3 and the administrator's calls of C1 in deployed mode (src/test/deployed/.../defaults.xml names
 * the initial administrator), starting on a fresh licence database. Run by its own surefire
 * execution, against the tests' own MariaDB server on port 3307, so the drop reaches only that.
 */
class DeployedStartTest {
	private static final String ADMIN = "testadmin";
	private static final String PASSWORD = "testlösen";
	private static ServiceProvider provider;
	private static LicenceService licenceService;

	@BeforeAll
	static void startOnFreshLicenceDatabase() {
		// The database is dropped before any provider is built, so the provider's setup meets an
		// empty licence database.
		ConnectorFactory.getConnector().drop("licences");
		provider = new RemoteServiceProvider("local");
		licenceService = provider.getLicenceService();
	}

	@Test
	void nukesPopulateModulesAndAttachAccountingOnce() {
		assertEquals(Set.of("se.calrelix.venus.accounting", "se.calrelix.venus.invoicing"),
				licenceService.findAllAvailableLicensableOptionaModules().stream().map(OptionalModule::getId).collect(Collectors.toSet()));
		// A key made straight from the administrator's login starts with no modules.
		String bareKey = licenceService.create(ADMIN, PASSWORD);
		assertTrue(licenceService.getLicensedModuleIds(bareKey).isEmpty());

		// Only the construction matters here: the test expects it to attach the accounting module
		// to the existing key.
		new RemoteServiceProvider("local");
		assertEquals(Set.of("se.calrelix.venus.accounting"), licenceService.getLicensedModuleIds(bareKey));

		// A further construction attaches nothing more, leaving one association and two modules.
		new RemoteServiceProvider("local");
		assertEquals(1, licenceService.getModuleLicenceAssociations(bareKey).size());
		assertEquals(2, licenceService.findAllAvailableLicensableOptionaModules().size());
	}

	@Test
	void administratorExpiresATryoutWhichOnlyASubscriptionKeepsValid() {
		assertEquals(1, licenceService.getAdministrators(ADMIN, PASSWORD).size());
		assertThrows(RuntimeException.class, () -> licenceService.getAdministrators(ADMIN, "fel"));

		String key = licenceService.createTryout("Utgångsbolaget AB", "Frej Ek", "Gatan 6", "666 66", "Kiruna", "SE", "frej@example.com", "0980-6666");
		LicenceKey licence = licenceService.getLicencesById(key, ADMIN, PASSWORD).get(0);
		// Sets the expiry two days back: 2 × 24 × 3600 × 1000 = 172,800,000 ms. The long literal
		// makes the product a long.
		licence.setExpires(new Date(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
		licenceService.update(licence, ADMIN, PASSWORD);
		assertFalse(licenceService.verifyLicence(key));
		provider.setLicenceKey(key);
		// With the expired key set, the provider refuses to hand out services.
		assertThrows(LicenceExpirationException.class, () -> provider.getUserService());

		// The subscription status keeps the key valid even though its expiry date has passed.
		licenceService.setSubscriptionStatus(key, SubscriptionStatus.SUBSCRIPTION, null);
		assertNotNull(provider.getUserService());
	}
}
