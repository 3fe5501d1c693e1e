/*
 * Wraps the column-removal command as a Nuke. deliverPayload runs it in a transaction through the
 * executor and stores the Boolean that comes back, and shouldDeliver and getStatus both read that
 * stored value.
 */
package se.calrelix.venus.core.nuke.removetryout;

import se.calrelix.venus.core.nuke.Nuke;
import se.calrelix.venus.core.service.command.CommandExecutor;

public class RemoveTryoutPropertyNuke implements Nuke {
	private final CommandExecutor commandExecutor;
	/**
	 * Starts FALSE, so a new instance asks to deliver.
	 */
	private Boolean delivered = Boolean.FALSE;

	public RemoveTryoutPropertyNuke(CommandExecutor commandExecutor) {
		super();
		this.commandExecutor = commandExecutor;
	}

	@Override
	public Boolean shouldDeliver() {
		return !delivered;
	}

	@Override
	public void deliverPayload() {
		// The command itself always returns TRUE.
		delivered = commandExecutor.executeInTransaction(new RemoveTryoutPropertyCommand(), null);
	}

	@Override
	public Status getStatus() {
		if (delivered) return Status.ALREADY_NUKED;
		else return Status.DELIVERING;
	}
}
