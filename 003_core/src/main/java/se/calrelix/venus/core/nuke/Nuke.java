package se.calrelix.venus.core.nuke;

/**
 * A one-off change of the licence database. A start asks each nuke whether it should deliver and,
 * if so, delivers its payload.
 */
public interface Nuke {

	public enum Status {
		DELIVERING,
		ALREADY_NUKED
	}

	Boolean shouldDeliver();

	void deliverPayload();

	Status getStatus();
}
