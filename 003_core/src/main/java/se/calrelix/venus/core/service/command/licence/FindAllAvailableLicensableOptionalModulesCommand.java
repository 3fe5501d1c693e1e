/*
 * Returns, as a set, every optional module whose isLicensable is true; duplicates merge according
 * to OptionalModule's equality. No authentication is needed, and FindAvailableDemoModules runs
 * this as a subcommand.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import se.calrelix.venus.core.domain.licence.OptionalModule;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindAllAvailableLicensableOptionalModulesCommand extends AbstractServiceCommand<Set<OptionalModule>> {
	
	@Override
	public Set<OptionalModule> execute() {
		HashSet<OptionalModule> result = new HashSet<OptionalModule>();
		List<OptionalModule> allModules = getDaoFactory().getOptionalModuleDao().findAll();
		for (OptionalModule module : allModules) {
			if (module.isLicensable()) {
				result.add(module);
			}
		}
		return result;
	}
}
