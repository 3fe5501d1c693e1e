package se.calrelix.venus.core.service.exception;

/**
 * Thrown when a licence key is missing or unknown.
 */
public class LicenceException extends RuntimeException {

	public LicenceException(String message, Throwable cause) {
		super(message, cause);
	}
}
