/*
 * Saves an organisation under a fresh tryout licence and checks, through the service and directly
 * in MariaDB's information_schema, that it gets a schema of its own, is found by name and by user,
 * and is gone after delete. @BeforeAll creates the key and sets it on the provider. count opens
 * its own JDBC connection to localhost:3306 with fixed credentials, so a MariaDB server must be
 * running there.
 */
package se.calrelix.venus.core.service;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.remote.RemoteServiceProvider;

/**
 * C4: organisations in the meta database of a tryout licence, each with a database of its own.
 */
class OrganisationServiceTest {
	private static final ServiceProvider provider = new RemoteServiceProvider("local");
	private static String key;

	@BeforeAll
	static void licence() {
		key = provider.getLicenceService().createTryout("Organisationsbolaget AB", "Dan Ek", "Gatan 4", "444 44", "Luleå", "SE", "dan@example.com", "0920-4444");
		// The key is set on the provider so that later service calls run under this licence.
		provider.setLicenceKey(key);
	}

	@Test
	void savedOrganisationGetsItsDatabaseAndIsFoundUntilDeleted() throws SQLException {
		OrganisationService organisationService = provider.getOrganisationService();
		Organisation organisation = new Organisation();
		organisation.setName("Ädelträ & Söner AB");
		Long id = organisationService.save(key, organisation);
		String databaseName = organisationService.find(key, id).getDatabaseName();

		// The database name is the organisation name lowercased, with Ä and ö folded to a and o
		// and with spaces and & dropped, followed by an underscore and six digits: "Ädelträ &
		// Söner AB" gives adeltrasonerab_ plus six digits.
		assertTrue(databaseName.matches("adeltrasonerab_\\d{6}"), databaseName);
		// The schema itself carries an org_ prefix on that name.
		assertEquals(1, count("SELECT COUNT(*) FROM information_schema.SCHEMATA WHERE SCHEMA_NAME = ?", "org_" + databaseName));
		// Tryout keys such as K407#R20593-8 hold # and -, and so does the name of their meta database.
		assertTrue(key.matches("[A-Z]\\d{3}#[A-Z]\\d{5}-\\d"), key);
		// The licence's meta schema is meta_ followed by the key as it stands.
		assertEquals(1, count("SELECT COUNT(*) FROM information_schema.SCHEMATA WHERE SCHEMA_NAME = ?", "meta_" + key));
		// A new organisation's database holds no financial years.
		assertTrue(provider.getFinancialYearService().findAll(databaseName).isEmpty());
		assertEquals(List.of(id), ids(organisationService.findByName(key, "Ädelträ & Söner AB")));
		// contains rather than equality, because user 1 may also be tied to other organisations.
		assertTrue(ids(organisationService.findByUserId(key, 1L)).contains(id));

		organisationService.delete(key, id);
		assertNull(organisationService.find(key, id));
		assertTrue(organisationService.findByName(key, "Ädelträ & Söner AB").isEmpty());
		// The database is dropped and created again empty; a new handler sets up its tables.
		assertTrue(provider.getFinancialYearService().findAll(databaseName).isEmpty());
	}

	static List<Long> ids(List<Organisation> organisations) {
		return organisations.stream().map(Organisation::getId).toList();
	}

	static int count(String sql, String value) throws SQLException {
		// Both the connection and the statement are closed when the block ends, including on
		// failure.
		try (Connection connection = DriverManager.getConnection("jdbc:mariadb://localhost:3306/", "venus", "venus");
				PreparedStatement statement = connection.prepareStatement(sql)) {
			statement.setString(1, value);
			try (ResultSet result = statement.executeQuery()) {
				// COUNT(*) returns exactly one row, so the result of next() is not checked.
				result.next();
				return result.getInt(1);
			}
		}
	}
}
