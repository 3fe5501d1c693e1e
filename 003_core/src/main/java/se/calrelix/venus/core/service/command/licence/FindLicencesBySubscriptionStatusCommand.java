/*
 * Lists the licence keys in one subscription status for an authenticated administrator; the status
 * is passed unchanged to the DAO's findBySubscriptionStatus. The credentials are checked first,
 * and a failed check throws before the query runs.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.List;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;

public class FindLicencesBySubscriptionStatusCommand extends AbstractLicenceCommand<List<LicenceKey>> {

	private final SubscriptionStatus subscriptionStatus;
	private final String username;
	private final String password;

	public FindLicencesBySubscriptionStatusCommand(SubscriptionStatus subscriptionStatus, String username,
			String password) {
		this.subscriptionStatus = subscriptionStatus;
		this.username = username;
		this.password = password;
	}

	@Override
	public List<LicenceKey> execute() {
		verifyAdministrator(username, password);
		return getDaoFactory().getLicenceKeyDao().findBySubscriptionStatus(subscriptionStatus);
	}
}
