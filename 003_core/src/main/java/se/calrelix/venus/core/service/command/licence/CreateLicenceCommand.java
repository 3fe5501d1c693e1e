/*
 * Creates an empty licence key for an authenticated administrator and returns the id the key has
 * once the DAO has saved it.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceKey;

public class CreateLicenceCommand extends AbstractLicenceCommand<String> {

	private final String username;
	private final String password;

	
	public CreateLicenceCommand(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	public String execute() {
		// Authentication comes first; if the check fails it throws and nothing is saved.
		verifyAdministrator(username, password);

		LicenceKey licenceKey = new LicenceKey();
		getDaoFactory().getLicenceKeyDao().save(licenceKey);
		return licenceKey.getId();
	}
}
