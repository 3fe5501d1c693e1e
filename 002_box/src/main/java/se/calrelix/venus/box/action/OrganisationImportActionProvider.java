/*
 * Gives the import framework one listener, a new OrganisationImportAction created on each call.
 */
package se.calrelix.venus.box.action;

import java.util.Arrays;
import java.util.Collection;

import se.calrelix.venus.support.action.ImportActionListener;
import se.calrelix.venus.support.action.ImportActionListenerProvider;

public class OrganisationImportActionProvider implements ImportActionListenerProvider {

    @Override
    public Collection<ImportActionListener> getListeners() {
        return Arrays.asList(new OrganisationImportAction());
    }

}
