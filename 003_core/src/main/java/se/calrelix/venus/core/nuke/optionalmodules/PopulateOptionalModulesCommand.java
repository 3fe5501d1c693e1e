/*
 * Inserts a fixed set of five optional modules and skips any whose id is already stored, so
 * running it again adds only the missing ones and never changes existing rows. The invoicing
 * module gets the article, customer and ledger modules as depending modules before anything is
 * saved.
 */
package se.calrelix.venus.core.nuke.optionalmodules;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.domain.licence.OptionalModule;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class PopulateOptionalModulesCommand extends AbstractServiceCommand<Boolean> {

  @Override
  public Boolean execute() {
    List<OptionalModule> list = getModulesToPersist();
    for (OptionalModule module : list) {
      // Each module is checked by its own id, so a missing dependent module is saved even when
      // invoicing already exists.
      if (getDaoFactory().getOptionalModuleDao().findByPrimaryKey(module.getId()) == null) {
        getDaoFactory().getOptionalModuleDao().save(module);
      }
    }
    return Boolean.TRUE;
  }

  private List<OptionalModule> getModulesToPersist() {
    List<OptionalModule> list = new ArrayList<>();

    OptionalModule accountingModule = new OptionalModule("se.calrelix.venus.accounting", "Bokföring", Boolean.TRUE);
    list.add(accountingModule);

    OptionalModule invoicingModule = new OptionalModule("se.calrelix.venus.invoicing", "Fakturering", Boolean.TRUE);
    OptionalModule articleModule = new OptionalModule("se.calrelix.venus.article", "Artikelregister", Boolean.FALSE);
    OptionalModule customerModule = new OptionalModule("se.calrelix.venus.customer", "Kundregister", Boolean.FALSE);
    OptionalModule ledgerModule = new OptionalModule("se.calrelix.venus.ledger", "Reskontra", Boolean.FALSE);
    // The three dependents are also added to the list on their own, so each one gets its own
    // existence check and save.
    invoicingModule.addDependingModules(articleModule, customerModule, ledgerModule);

    list.add(invoicingModule);
    list.add(articleModule);
    list.add(customerModule);
    list.add(ledgerModule);

    return list;
  }
}
