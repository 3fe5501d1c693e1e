/*
 * Unchecked exception with a message and cause, thrown when Voucher.validate fails.
 */
package se.calrelix.venus.core.domain;

public class VenusEntityException extends RuntimeException {

	public VenusEntityException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
