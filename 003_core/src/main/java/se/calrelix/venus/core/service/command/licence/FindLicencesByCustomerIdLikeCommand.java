/*
 * Returns the licence keys whose customer id matches the given pattern, as the DAO's
 * findByCustomerIdLike defines a match. The administrator credentials are checked first, and a
 * failed login throws before any search.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.List;

import se.calrelix.venus.core.domain.licence.LicenceKey;

public class FindLicencesByCustomerIdLikeCommand extends AbstractLicenceCommand<List<LicenceKey>> {

	private final String username;
	private final String password;
	private final String customerIdPattern;

	
	public FindLicencesByCustomerIdLikeCommand(String customerIdPattern, String username, String password) {
		this.customerIdPattern = customerIdPattern;
		this.username = username;
		this.password = password;
	}

	@Override
	public List<LicenceKey> execute() {
		verifyAdministrator(username, password);
		return getDaoFactory().getLicenceKeyDao().findByCustomerIdLike(customerIdPattern);
	}
}
