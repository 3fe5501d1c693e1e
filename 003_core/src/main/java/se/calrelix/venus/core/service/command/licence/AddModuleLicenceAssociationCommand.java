/*
 * Links an optional module to a licence key under a given status, with both entities loaded by id.
 * It returns TRUE when the link is added, and FALSE when it is a duplicate or the module is not
 * licensable. A DEMO status also gets an expiry date.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.Date;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;
import se.calrelix.venus.core.domain.licence.OptionalModule;
import se.calrelix.venus.core.domain.licence.OptionalModuleStatus;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class AddModuleLicenceAssociationCommand extends AbstractServiceCommand<Boolean> {

	private final String licenceId;
	private final String moduleId;
	private final OptionalModuleStatus status;
	
	
	public AddModuleLicenceAssociationCommand(String licenceId, String moduleId, OptionalModuleStatus status) {
		this.licenceId = licenceId;
		this.moduleId = moduleId;
		this.status = status;
	}

	@Override
	public Boolean execute() {
		LicenceKey key = getDaoFactory().getLicenceKeyDao().findByPrimaryKey(licenceId);
		OptionalModule module = getDaoFactory().getOptionalModuleDao().findByPrimaryKey(moduleId);
		ModuleLicenceAssociation moduleLicenceAssociation = new ModuleLicenceAssociation(module, key);
		moduleLicenceAssociation.setCreated(new Date());
		moduleLicenceAssociation.setStatus(status);
		if (status == OptionalModuleStatus.DEMO) {
			Date created = moduleLicenceAssociation.getCreated();
			// 30*24*60*60 is 2,592,000, and multiplying by the long 1000L gives 2,592,000,000 ms,
			// which is 30 days; an int 1000 here would overflow the product.
			moduleLicenceAssociation.setDemoExpires(new Date(created.getTime()+30*24*60*60*1000L)); // one month demo
		}
		
		// The duplicate test depends on how ModuleLicenceAssociation compares for equality. The
		// new link is added to the key only after both checks pass.
		if (key.getModuleAssociations().contains(moduleLicenceAssociation)) {
			return Boolean.FALSE;
		}
		if (!module.isLicensable()) {
			// module is not allowed to be associated to a licence
			return Boolean.FALSE;
		}
		key.addModuleAssociation(moduleLicenceAssociation);
		return Boolean.TRUE;
	}
}
