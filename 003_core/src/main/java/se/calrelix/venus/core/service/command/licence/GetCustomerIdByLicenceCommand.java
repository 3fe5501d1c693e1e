package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/* Returns the customer id that was given to the selected licence key, if any */
public class GetCustomerIdByLicenceCommand extends AbstractServiceCommand<String> {

	private final String id;
	
	public GetCustomerIdByLicenceCommand(String id) {
		this.id = id;
	}

	@Override
	public String execute() {
		LicenceKey licenceKey = getDaoFactory().getLicenceKeyDao().findByPrimaryKey(id);
		return licenceKey.getCustomerId();
	}
}
