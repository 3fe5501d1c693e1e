/*
 * Removes the link between an optional module and a licence key and reports whether anything was
 * removed.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;
import se.calrelix.venus.core.domain.licence.OptionalModule;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Kommandot för att ta bort en association.
 */
public class RemoveModuleLicenceAssociationCommand extends AbstractServiceCommand<Boolean> {
    private final String licenceId;
    private final String moduleId;
    
    public RemoveModuleLicenceAssociationCommand(String licenceId, String moduleId) {
        this.licenceId = licenceId;
        this.moduleId = moduleId;
    }

    @Override
    public Boolean execute() {
        LicenceKey key = getDaoFactory().getLicenceKeyDao().findByPrimaryKey(licenceId);
        // An unknown licence id returns FALSE rather than throwing, and the module id is then
        // never looked up.
        if (key == null) {
            return Boolean.FALSE;
        }
        OptionalModule module = getDaoFactory().getOptionalModuleDao().findByPrimaryKey(moduleId);
        if (module == null) {
            return Boolean.FALSE;
        }
        // This association is built only to search the key's set, so finding the stored one
        // depends on ModuleLicenceAssociation's equals and hashCode.
        ModuleLicenceAssociation mla = new ModuleLicenceAssociation(module, key);
        if (!key.getModuleAssociations().contains(mla)) {
            // FALSE here means both ids exist but the module is not linked to this licence.
            return Boolean.FALSE;
        }
        key.removeModuleAssociation(mla);
        return Boolean.TRUE;
    }
}
