package se.calrelix.venus.core.service.exception;

/**
 * Thrown when a known licence key is no longer valid.
 */
public class LicenceExpirationException extends LicenceException {

	public LicenceExpirationException(String message, Throwable cause) {
		super(message, cause);
	}
}
