/*
 * Returns every administrator once the caller is authenticated as one. Outside local mode, on a
 * call made while no administrators are stored, verifyAdministrator first inserts the configured
 * one, so that one appears in the list.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.List;

import se.calrelix.venus.core.domain.licence.Administrator;

public class FindAllAdministratorsCommand extends AbstractLicenceCommand<List<Administrator>> {

	private final String username;
	private final String password;

	
	public FindAllAdministratorsCommand(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	public List<Administrator> execute() {
		verifyAdministrator(username, password);
		return getDaoFactory().getAdministratorDao().findAll();
	}
}
