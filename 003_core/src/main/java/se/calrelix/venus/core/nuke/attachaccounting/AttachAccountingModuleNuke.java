/*
 * One-shot nuke that runs AttachAccountingModuleCommand in a transaction. It stays pending until
 * deliverPayload stores the command's result, then reports ALREADY_NUKED. The delivered flag is
 * held per instance, so a new instance starts out pending again.
 */
package se.calrelix.venus.core.nuke.attachaccounting;

import se.calrelix.venus.core.nuke.Nuke;
import se.calrelix.venus.core.service.command.CommandExecutor;

public class AttachAccountingModuleNuke implements Nuke {

  private final CommandExecutor commandExecutor;

  private Boolean delivered;

  public AttachAccountingModuleNuke(CommandExecutor commandExecutor) {
    this.commandExecutor = commandExecutor;
    delivered = Boolean.FALSE;
  }

  @Override
  public Boolean shouldDeliver() {
    return !delivered;
  }

  @Override
  public void deliverPayload() {
    // The command's Boolean result becomes the delivered flag; TRUE makes shouldDeliver return
    // false afterwards.
    delivered = this.commandExecutor.executeInTransaction(new AttachAccountingModuleCommand(), null);
  }

  @Override
  public Status getStatus() {
    if (delivered) {
      return Status.ALREADY_NUKED;
    }
    return Status.DELIVERING;
  }
}
