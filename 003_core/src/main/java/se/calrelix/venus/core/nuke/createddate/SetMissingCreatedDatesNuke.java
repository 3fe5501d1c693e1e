/*
 * Runs the created-date command once per instance. shouldDeliver stays true until deliverPayload
 * has passed the command to the executor inside a transaction, and getStatus then reports
 * ALREADY_NUKED instead of DELIVERING.
 */
package se.calrelix.venus.core.nuke.createddate;

import se.calrelix.venus.core.nuke.Nuke;
import se.calrelix.venus.core.service.command.CommandExecutor;

public class SetMissingCreatedDatesNuke implements Nuke {

  private final CommandExecutor commandExecutor;

  /**
   * Kept only in memory, so a new instance starts undelivered and will run the command again.
   */
  Boolean delivered = Boolean.FALSE;

  public SetMissingCreatedDatesNuke(CommandExecutor commandExecutor) {
    this.commandExecutor = commandExecutor;
  }

  @Override
  public Boolean shouldDeliver() {
    return !delivered;
  }

  @Override
  public void deliverPayload() {
    delivered = commandExecutor.executeInTransaction(new SetMissingCreatedDatesCommand(), null);
  }

  @Override
  public Status getStatus() {
    if (delivered) return Status.ALREADY_NUKED;
    return Status.DELIVERING;
  }
}
