/*
 * Walks a fresh meta database through its users: an administrator saved first, a default local
 * user created on demand, and login by username and password. It also attaches and detaches an
 * organisation, with the current financial year kept per user and organisation. It ends by
 * checking that the default user, not being an administrator, can neither save another user nor
 * delete itself.
 */
package se.calrelix.venus.core.service;

import static org.junit.jupiter.api.Assertions.*;
import static se.calrelix.venus.core.service.OrganisationServiceTest.ids;

import java.util.List;

import org.junit.jupiter.api.Test;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.exception.ServiceException;
import se.calrelix.venus.core.service.remote.RemoteServiceProvider;

/**
 * C5: users of a fresh meta database, the first of them an administrator.
 */
class UserServiceTest {
	private static final ServiceProvider provider = new RemoteServiceProvider("local");

	@Test
	void defaultUserLoginOrganisationsAndCurrentYear() {
		String key = provider.getLicenceService().createTryout("Användarbolaget AB", "Eva Ek", "Gatan 5", "555 55", "Visby", "SE", "eva@example.com", "0498-5555");
		provider.setLicenceKey(key);
		UserService userService = provider.getUserService();
		VenusUser admin = new VenusUser();
		admin.setName("Administratör");
		admin.setUsername("admin");
		admin.setPassword("hemligt");
		admin.setAdmin(true);
		// The third argument is the user doing the save; here the administrator saves itself.
		Long adminId = userService.save(key, admin, admin);
		Organisation organisation = new Organisation();
		organisation.setName("Användarbolaget AB");
		Long organisationId = provider.getOrganisationService().save(key, organisation);

		VenusUser defaultUser = userService.getDefaultUser(key);
		assertEquals("Lokal användare", defaultUser.getName());
		// A second call returns the same user instead of creating another, so the count below is
		// 2: the administrator and the default user.
		assertEquals(defaultUser.getId(), userService.getDefaultUser(key).getId());
		assertEquals(2, userService.getUsers(key).size());
		assertEquals(adminId, userService.getUserByLoginAttempt(key, "admin", "hemligt").getId());
		assertNull(userService.getUserByLoginAttempt(key, "admin", "fel"));

		Long userId = defaultUser.getId();
		// The first user saved in a fresh meta database gets id 1.
		assertEquals(1L, adminId);
		assertEquals(List.of(organisationId), ids(provider.getOrganisationService().findByUserId(key, userId)));
		// The value 42 is stored as given; no financial year with that id is created in this test.
		userService.setCurrentFinancialYearId(key, userId, organisationId, 42L);
		assertEquals(42L, userService.getCurrentFinancialYearId(key, userId, organisationId));
		// Detaching also clears the stored current year, as the next assertions show.
		userService.detachOrganisation(key, userId, organisationId);
		assertTrue(provider.getOrganisationService().findByUserId(key, userId).isEmpty());
		assertNull(userService.getCurrentFinancialYearId(key, userId, organisationId));
		userService.attachOrganisation(key, userId, organisationId);
		assertEquals(List.of(organisationId), ids(provider.getOrganisationService().findByUserId(key, userId)));
		assertEquals(List.of(organisationId), ids(provider.getOrganisationService().findByUserId(key, adminId)));

		VenusUser other = new VenusUser();
		other.setName("Annan");
		ServiceException refusal = assertThrows(ServiceException.class, () -> userService.save(key, other, defaultUser));
		assertEquals("Användarbehörighet för att spara saknas", refusal.getMessage());
		assertThrows(ServiceException.class, () -> userService.delete(key, defaultUser, defaultUser));
	}
}
