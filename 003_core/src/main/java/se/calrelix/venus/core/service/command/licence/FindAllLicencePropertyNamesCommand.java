/*
 * Lists every licence property name, but only after verifyAdministrator accepts the given username
 * and password; a rejected login throws before the DAO is queried.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.List;

import se.calrelix.venus.core.domain.licence.LicencePropertyName;

public class FindAllLicencePropertyNamesCommand extends AbstractLicenceCommand<List<LicencePropertyName>> {

	private final String username;
	private final String password;

	
	public FindAllLicencePropertyNamesCommand(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	public List<LicencePropertyName> execute() {
		verifyAdministrator(username, password);
		return getDaoFactory().getLicencePropertyNameDao().findAll();
	}
}
