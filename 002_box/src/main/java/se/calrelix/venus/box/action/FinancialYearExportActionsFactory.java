/*
 * Service-registered factory that adds export entries for one financial year: a separator, then an
 * "Exportera SIE" submenu holding five SIE export actions. Each of these actions is bound to the
 * year and to the organisation of the session opened for it.
 */
package se.calrelix.venus.box.action;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.openide.util.lookup.ServiceProvider;

import se.calrelix.venus.base.model.pluggable.FinancialYearActionsFactory;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.meta.Organisation;

@ServiceProvider(service = FinancialYearActionsFactory.class)
public class FinancialYearExportActionsFactory extends FinancialYearActionsFactory {

    @Override
    protected void setupActions(FinancialYear year) {
        // The organisation is read from the session registered under the year's fingerprint, so
        // that session must already exist when the menu is built.
        Organisation organisation = HandlerFactory.getSessionHandler().getSession(year.getFingerprint()).getOrganisation();
        // export
        addSeparator();
        // The actions go into addSubMenu in this list order, from SIE4E to SIE4I.
        List<Action> sieExportActions = new ArrayList<Action>();
        sieExportActions.add(new ExportSie4eAction(organisation, year));
        sieExportActions.add(new ExportSie1Action(organisation, year));
        sieExportActions.add(new ExportSie2Action(organisation, year));
        sieExportActions.add(new ExportSie3Action(organisation, year));
        sieExportActions.add(new ExportSie4iAction(organisation, year));
        addSubMenu("Exportera SIE", sieExportActions);
    }

}
