package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.ModeResolver;
import se.calrelix.venus.core.domain.licence.Administrator;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Abstract superclass for all licence/administrator-related commands.
 * Provides a method <code>verifyAdministrator</code> for authentication
 * purposes. If there are no administrators in the database,
 * the administrator defined in the configuration file will be inserted.
 */
public abstract class AbstractLicenceCommand<T> extends AbstractServiceCommand<T> {

	protected void verifyAdministrator(String username, String password) {
		if (getDaoFactory().getAdministratorDao().findAll().isEmpty() && !ModeResolver.isLocalMode()) {
			// we're in BLE mode and look, there is no administrator in the database yet, let's add the one from configuration
			Administrator admin = new Administrator();
			admin.setRealName(ModeResolver.getSetting("initial-admin/real-name"));
			admin.setUsername(ModeResolver.getSetting("initial-admin/username"));
			admin.setPassword(ModeResolver.getSetting("initial-admin/password"));
			getDaoFactory().getAdministratorDao().save(admin);
		}

		Administrator result = getDaoFactory().getAdministratorDao().findByUsername(username);
		if (!result.authenicate(password)) {
			throw new AuthenticationException();
		}
	}

	static class AuthenticationException extends RuntimeException {
	}
}
