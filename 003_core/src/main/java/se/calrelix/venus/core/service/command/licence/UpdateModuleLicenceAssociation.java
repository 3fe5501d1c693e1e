/*
 * Updates the status and demo expiry date of one module's association with a licence key. It looks
 * up the licence, walks its associations, and changes each one whose module id matches the given
 * id, ignoring case.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.Date;
import java.util.Set;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;
import se.calrelix.venus.core.domain.licence.OptionalModule;
import se.calrelix.venus.core.domain.licence.OptionalModuleStatus;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class UpdateModuleLicenceAssociation extends AbstractServiceCommand<Void>{
    private final String licenceId;
    private final String moduleId;
    private final OptionalModuleStatus status;
    /**
     * Written to each matching association as given, null included.
     */
    private final Date demoExpires;
    
    public UpdateModuleLicenceAssociation(String licenceId, String moduleId, OptionalModuleStatus status,
            Date demoExpires) {
        this.licenceId = licenceId;
        this.moduleId = moduleId;
        this.status = status;
        this.demoExpires = demoExpires;
    }

    @Override
    public Void execute() {
        LicenceKey key = getDaoFactory().getLicenceKeyDao().findByPrimaryKey(licenceId);
        OptionalModule module = getDaoFactory().getOptionalModuleDao().findByPrimaryKey(moduleId);
        // Precondition: the licence id must match a stored key, because its associations are read
        // without a null check.
        Set<ModuleLicenceAssociation> moduleAssociations = key.getModuleAssociations();
        for (ModuleLicenceAssociation moduleLicenceAssociation : moduleAssociations) {
            // The match ignores case, so moduleId "ABC" also updates an association whose module
            // id is "abc". If none match, nothing changes and no error is raised.
            if (moduleLicenceAssociation.getOptionalModule().getId().equalsIgnoreCase(moduleId)) {
                moduleLicenceAssociation.setStatus(status);
                moduleLicenceAssociation.setDemoExpires(demoExpires);
            }
        }
        return null;
    }
    
}
