package se.calrelix.venus.core;

/**
 * Exception to be thrown in cases where a method is not yet implemented
 * 
 *
 */
public class MethodNotSupportedException extends RuntimeException{

	/**
	 * Unchecked, so callers need no throws clause; the cause is kept for chaining.
	 */
	public MethodNotSupportedException(String message, Throwable cause) {
		super(message, cause);
	}
}
