/*
 * Returns the licence keys whose customer name matches the given pattern, which is passed
 * unchanged to the DAO's findByCustomerNameLike. The credentials are checked first, and a failed
 * login throws before the search.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.List;

import se.calrelix.venus.core.domain.licence.LicenceKey;

public class FindLicencesByCustomerNameLikeCommand extends AbstractLicenceCommand<List<LicenceKey>> {

	private final String username;
	private final String password;
	private final String customerNamePattern;

	
	public FindLicencesByCustomerNameLikeCommand(String customerNamePattern, String username, String password) {
		this.customerNamePattern = customerNamePattern;
		this.username = username;
		this.password = password;
	}

	@Override
	public List<LicenceKey> execute() {
		verifyAdministrator(username, password);
		return getDaoFactory().getLicenceKeyDao().findByCustomerNameLike(customerNamePattern);
	}
}
