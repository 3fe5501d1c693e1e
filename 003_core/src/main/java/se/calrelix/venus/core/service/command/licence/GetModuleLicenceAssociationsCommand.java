/*
 * Returns the module associations of a licence key and never returns null: an unknown id, or a key
 * without associations, yields an empty set.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.Collections;
import java.util.Set;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class GetModuleLicenceAssociationsCommand extends AbstractServiceCommand<Set<ModuleLicenceAssociation>> {
    private final String licenceStr;
    
    public GetModuleLicenceAssociationsCommand(String licenceStr) {
        this.licenceStr = licenceStr;
    }

    @Override
    public Set<ModuleLicenceAssociation> execute() {
        LicenceKey key = getDaoFactory().getLicenceKeyDao().findByPrimaryKey(licenceStr);
        // Both checks are needed because a found key may still hold a null association set.
        if (key != null && key.getModuleAssociations() != null) {
            return key.getModuleAssociations();
        }
        // Collections.EMPTY_SET is immutable, so callers that add to the result get
        // UnsupportedOperationException in these fallback cases.
        return Collections.EMPTY_SET;
    }

}
