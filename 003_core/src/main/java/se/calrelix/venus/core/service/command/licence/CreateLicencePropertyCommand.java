/*
 * Adds a licence property name for an authenticated administrator by wrapping the given name in a
 * new LicencePropertyName and saving it.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicencePropertyName;

public class CreateLicencePropertyCommand extends AbstractLicenceCommand<Void> {

	private final String username;
	private final String password;
	private final String propertyName;

	
	public CreateLicencePropertyCommand(String propertyName, String username, String password) {
		this.propertyName = propertyName;
		this.username = username;
		this.password = password;
	}

	@Override
	public Void execute() {
		// If the administrator check fails it throws before anything is saved.
		verifyAdministrator(username, password);

		getDaoFactory().getLicencePropertyNameDao().save(new LicencePropertyName(propertyName));
		return null;
	}
}
