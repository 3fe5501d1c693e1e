/*
 * Builds the list of one-off data migration nukes, each given the same CommandExecutor. The list
 * is a static field shared by all factory instances, so every construction appends the same five
 * nukes to it in this order. getNukes returns that shared list itself.
 */
package se.calrelix.venus.core.nuke;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.nuke.attachaccounting.AttachAccountingModuleNuke;
import se.calrelix.venus.core.nuke.createddate.SetMissingCreatedDatesNuke;
import se.calrelix.venus.core.nuke.customeraddress.SplitCustomerAddressNuke;
import se.calrelix.venus.core.nuke.optionalmodules.PopulateOptionalModulesNuke;
import se.calrelix.venus.core.nuke.removetryout.RemoveTryoutPropertyNuke;
import se.calrelix.venus.core.service.command.CommandExecutor;

public class NukeFactory {

  private static final List<Nuke> nukes = new ArrayList<Nuke>();

  public NukeFactory(CommandExecutor commandExecutor) {
    nukes.add(new PopulateOptionalModulesNuke(commandExecutor));
    nukes.add(new SplitCustomerAddressNuke(commandExecutor));
    nukes.add(new AttachAccountingModuleNuke(commandExecutor));
    nukes.add(new SetMissingCreatedDatesNuke(commandExecutor));
    nukes.add(new RemoveTryoutPropertyNuke(commandExecutor));
  }

  public List<Nuke> getNukes() {
    return nukes;
  }

}
