/*
 * Works out which licensable modules are not yet linked to a licence. It runs the
 * licensable-module command as a subcommand, gathers the module of each link on the licence, and
 * keeps the modules that are not among them.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.HashSet;
import java.util.Set;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;
import se.calrelix.venus.core.domain.licence.OptionalModule;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/* Returns only optional modules which are not present with any status in the specified licence */
public class FindAvailableDemoModules extends AbstractServiceCommand<Set<OptionalModule>> {

	private final String licenceKey;
	
	public FindAvailableDemoModules(String licenceKey) {
		this.licenceKey = licenceKey;
	}
	
	@Override
	public Set<OptionalModule> execute() {
		HashSet<OptionalModule> result = new HashSet<OptionalModule>();

		// all modules available for selection
		Set<OptionalModule> allOptionalModules = this.executeSubcommand(new FindAllAvailableLicensableOptionalModulesCommand());
		// module associations already present in the licence
		LicenceKey key = getDaoFactory().getLicenceKeyDao().findByPrimaryKey(licenceKey);
		
		// Both collections are hash sets, so the membership tests rely on OptionalModule's equals
		// and hashCode. A licence with no links gets every licensable module back.
		HashSet<OptionalModule> modulesAlreadyAssociated = new HashSet<OptionalModule>();
		for (ModuleLicenceAssociation moduleLicenceAssociation : key.getModuleAssociations()) {
			modulesAlreadyAssociated.add(moduleLicenceAssociation.getOptionalModule());
		}
		
		for (OptionalModule optionalModule : allOptionalModules) {
			if (!modulesAlreadyAssociated.contains(optionalModule)) {
				result.add(optionalModule);
			}
		}
		return result;
	}
}
