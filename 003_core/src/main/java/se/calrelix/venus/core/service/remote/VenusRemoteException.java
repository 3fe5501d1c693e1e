/*
 * Unchecked exception that wraps another throwable as its cause.
 */
package se.calrelix.venus.core.service.remote;

public class VenusRemoteException extends RuntimeException {

	public VenusRemoteException(Throwable cause) {
		super(cause);
	}
}
