/*
 * Service-registered factory that fills an organisation's menu with three groups, each after a
 * separator. The groups are a whole-organisation export action, an "Exportera SIE" submenu with
 * five SIE export actions, and then a backup action.
 */
package se.calrelix.venus.box.action;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.openide.util.lookup.ServiceProvider;

import se.calrelix.venus.base.model.pluggable.OrganisationActionsFactory;
import se.calrelix.venus.core.domain.meta.Organisation;

@ServiceProvider(service = OrganisationActionsFactory.class)
public class OrganisationExportActionsFactory extends OrganisationActionsFactory {

    @Override
    protected void setupActions(Organisation organisation) {
        // export
        addSeparator();
        addAction(new ExportOrganisationAction(organisation));
        // Export SIE
        List<Action> sieExportActions = new ArrayList<Action>();
        // These one-argument constructors leave the financial year null, unlike the per-year
        // factory, which passes the year.
        sieExportActions.add(new ExportSie4eAction(organisation));
        sieExportActions.add(new ExportSie1Action(organisation));
        sieExportActions.add(new ExportSie2Action(organisation));
        sieExportActions.add(new ExportSie3Action(organisation));
        sieExportActions.add(new ExportSie4iAction(organisation));
        addSubMenu("Exportera SIE", sieExportActions);
        // backup
        addSeparator();
        addAction(new BackupAction(organisation));
    }

}
