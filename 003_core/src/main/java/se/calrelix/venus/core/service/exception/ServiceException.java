package se.calrelix.venus.core.service.exception;

/**
 * Unchecked, so commands may throw it from execute; the message is shown to the user.
 */
public class ServiceException extends RuntimeException {

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
