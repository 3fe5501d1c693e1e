/*
 * Returns the licence keys whose id matches the given pattern, using the DAO's findByIdLike.
 * verifyAdministrator runs first and throws if the credentials are rejected.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.List;

import se.calrelix.venus.core.domain.licence.LicenceKey;

public class FindLicencesByIdLikeCommand extends AbstractLicenceCommand<List<LicenceKey>> {

	private final String username;
	private final String password;
	private final String idPattern;

	
	public FindLicencesByIdLikeCommand(String idPattern, String username, String password) {
		this.idPattern = idPattern;
		this.username = username;
		this.password = password;
	}

	@Override
	public List<LicenceKey> execute() {
		verifyAdministrator(username, password);
		return getDaoFactory().getLicenceKeyDao().findByIdLike(idPattern);
	}
}
