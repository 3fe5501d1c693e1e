/*
 * Runs the module-population command once per instance. deliverPayload runs it through the
 * executor in a transaction and stores the returned flag, after which shouldDeliver is false and
 * getStatus reports ALREADY_NUKED instead of DELIVERING.
 */
package se.calrelix.venus.core.nuke.optionalmodules;

import se.calrelix.venus.core.nuke.Nuke;
import se.calrelix.venus.core.service.command.CommandExecutor;

public class PopulateOptionalModulesNuke implements Nuke {

  private CommandExecutor commandExecutor;

  /**
   * Lives only in this instance, so a new one will run the command again.
   */
  Boolean delivered = Boolean.FALSE;

  public PopulateOptionalModulesNuke(CommandExecutor commandExecutor) {
    this.commandExecutor = commandExecutor;
  }

  @Override
  public Boolean shouldDeliver() {
    return !delivered;
  }

  @Override
  public void deliverPayload() {
    delivered = commandExecutor.executeInTransaction(new PopulateOptionalModulesCommand(), null);
  }

  @Override
  public Status getStatus() {
    if (delivered) return Status.ALREADY_NUKED;
    return Status.DELIVERING;
  }
}
