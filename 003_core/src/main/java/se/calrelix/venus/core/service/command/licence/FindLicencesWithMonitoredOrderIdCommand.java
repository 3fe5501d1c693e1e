/*
 * Returns the licence keys that the DAO's findWithMonitoredOrderId selects, but only after
 * verifyAdministrator accepts the credentials; a failed check throws before the query.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.List;

import se.calrelix.venus.core.domain.licence.LicenceKey;

public class FindLicencesWithMonitoredOrderIdCommand extends AbstractLicenceCommand<List<LicenceKey>> {

	private final String username;
	private final String password;
	
	public FindLicencesWithMonitoredOrderIdCommand(String username, String password) {
		this.username = username;
		this.password = password;
	}
	
	@Override
	public List<LicenceKey> execute() {
		verifyAdministrator(username, password);
		return getDaoFactory().getLicenceKeyDao().findWithMonitoredOrderId();
	}

}
