package se.calrelix.venus.core.service.command.licence;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/* Updates the state of a licence to DEMO. Returns a result of two elements:
 * 1. the licence id
 * 2. the email address of the customer
 * 
 * The result is empty if the requested state change cannot occur. */
public class ConfirmLicenceCommand extends AbstractServiceCommand<List<String>> {

	private final String hashSeed;

	public ConfirmLicenceCommand(String hashSeed) {
		this.hashSeed = hashSeed;
	}
	
	@Override
	public List<String> execute() {
		List<String> result = new ArrayList<String>();
		LicenceKey licenceToConfirm = getDaoFactory().getLicenceKeyDao().findByHashSeed(Long.valueOf(hashSeed));
		if (licenceToConfirm != null && licenceToConfirm.getSubscriptionStatus() == SubscriptionStatus.UNCONFIRMED) {
			licenceToConfirm.setSubscriptionStatus(SubscriptionStatus.DEMO);
			getDaoFactory().getLicenceKeyDao().update(licenceToConfirm);
			result.add(licenceToConfirm.getId());
			result.add(licenceToConfirm.getCustomerEmail());
		}
		return result;
	}
}
