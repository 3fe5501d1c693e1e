/*
 * Collects the ids of every optional module a licence key makes usable. It counts modules whose
 * association is active or a valid demo, and recursively pulls in each module's depending modules.
 * A static switch can replace the lookup with a fixed list of five module ids.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;
import se.calrelix.venus.core.domain.licence.OptionalModule;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class GetOptionalModuleIdsCommand extends AbstractServiceCommand<Set<String>> {
    
    private final String licenceStr;
    
    /**
     * While true, every call returns the fixed id list and never reads the licence key.
     */
    private static boolean fake = false;
    
    public GetOptionalModuleIdsCommand(String licenceKey) {
        this.licenceStr = licenceKey;
    }

    @Override
    public Set<String> execute() {
        Set<String> result = new HashSet<String>();
        if (fake) {
            result.addAll(Arrays.asList(new String[] {"se.calrelix.venus.accounting", "se.calrelix.venus.invoicing", "se.calrelix.venus.article", "se.calrelix.venus.ledger", "se.calrelix.venus.customer"}));
        } else {
            LicenceKey key = getDaoFactory().getLicenceKeyDao().findByPrimaryKey(licenceStr);
            if (key == null) {
                // An unknown id gives the immutable empty set, not the mutable result set built
                // above.
                return Collections.EMPTY_SET;
            }
            for (ModuleLicenceAssociation moduleLicenceAssociation : key.getModuleAssociations()) {
                // Associations that are neither active nor a valid demo contribute nothing, not
                // even their depending modules.
                if (moduleLicenceAssociation.isActive() || moduleLicenceAssociation.isValidDemo()) {
                    addModule(moduleLicenceAssociation.getOptionalModule(), result);
                }
            }
        }
        return result;
    }
    
    /**
     * Adds the module id, then recurses depth-first through getDependingModules. The set drops
     * duplicates: if A depends on B and C, and both depend on D, the result is {A, B, C, D}, with
     * D stored once.
     */
    private void addModule(OptionalModule module, Set<String> resultSet) {
        resultSet.add(module.getId());
        for (OptionalModule subModule : module.getDependingModules()) {
            addModule(subModule, resultSet);
        }
    }
   
}
