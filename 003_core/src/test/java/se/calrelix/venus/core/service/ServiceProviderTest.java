/*
 * Checks the licence gate of a provider built with "local". With a valid tryout key every service
 * is handed out, while a missing, unknown or blocked key makes the organisation or user service
 * throw when it is asked for. A separate test races two threads on one PuHandlerFactory and checks
 * that both get the same handler for one database.
 */
package se.calrelix.venus.core.service;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

import se.calrelix.venus.core.domain.licence.SubscriptionStatus;
import se.calrelix.venus.core.service.exception.LicenceException;
import se.calrelix.venus.core.service.exception.LicenceExpirationException;
import se.calrelix.venus.core.service.remote.RemoteServiceProvider;
import se.calrelix.venus.core.service.support.EmHandler;
import se.calrelix.venus.core.service.support.PuHandlerFactory;

/**
 * C2: the local provider hands out every service; organisations and users only behind a valid
 * licence key.
 */
class ServiceProviderTest {
	/**
	 * All tests share this provider, so each test sets its own key first rather than relying on
	 * one left by another test.
	 */
	private static final ServiceProvider provider = new RemoteServiceProvider("local");

	@Test
	void validTryoutKeyPassesAndEveryServiceIsHandedOut() {
		provider.setLicenceKey(provider.getLicenceService().createTryout("Nyckelbolaget AB", "Bo Ek", "Gatan 2", "222 22", "Malmö", "SE", "bo@example.com", "040-22222"));

		assertNotNull(provider.getOrganisationService());
		assertNotNull(provider.getUserService());
		for (Object service : new Object[] { provider.getAccountService(), provider.getFinancialYearService(), provider.getVoucherService(),
				provider.getTaxAccountService(), provider.getLedgerService(), provider.getOrderService(), provider.getArticleService(),
				provider.getCustomerService(), provider.getDocumentService(), provider.getPropertyService(), provider.getFileService(),
				provider.getMailService() }) {
			assertNotNull(service);
		}
	}

	@Test
	void twoThreadsAskingForOneDatabaseAtOnceShareOneHandler() throws Exception {
		// The fingerprint of fresh books serves as the database name.
		String db = new Books("Trådbolaget AB").fingerprint;
		PuHandlerFactory factory = new PuHandlerFactory();
		// Both tasks wait here and are released together, so the two factory calls overlap as
		// closely as possible.
		CountDownLatch start = new CountDownLatch(1);
		Callable<EmHandler> get = () -> {
			start.await();
			return factory.get(db);
		};
		ExecutorService threads = Executors.newFixedThreadPool(2);
		Future<EmHandler> first = threads.submit(get);
		Future<EmHandler> second = threads.submit(get);
		start.countDown();
		EmHandler handler = first.get();
		EmHandler other = second.get();
		threads.shutdown();
		// Both handlers are closed before the assertion, so a failure leaves none open, and a
		// distinct second handler is closed on its own so that one handler is never closed twice.
		handler.close();
		if (other != handler) {
			other.close();
		}
		assertSame(handler, other);
	}

	@Test
	void missingKeyIsRefused() {
		provider.setLicenceKey(null);
		LicenceException refusal = assertThrows(LicenceException.class, () -> provider.getOrganisationService());
		assertEquals("Licensnyckel saknas", refusal.getMessage());
	}

	@Test
	void unknownKeyIsRefused() {
		provider.setLicenceKey("OKÄND");
		LicenceException refusal = assertThrows(LicenceException.class, () -> provider.getUserService());
		assertEquals("Ogiltig licensnyckel", refusal.getMessage());
	}

	@Test
	void blockedKeyIsRefused() {
		String key = provider.getLicenceService().createTryout("Spärrbolaget AB", "Cia Ek", "Gatan 3", "333 33", "Umeå", "SE", "cia@example.com", "090-33333");
		provider.getLicenceService().setSubscriptionStatus(key, SubscriptionStatus.BLOCKED, null);
		provider.setLicenceKey(key);

		// A blocked key is refused with LicenceExpirationException, a different type from the one
		// thrown for the unknown key.
		assertThrows(LicenceExpirationException.class, () -> provider.getOrganisationService());
	}
}
