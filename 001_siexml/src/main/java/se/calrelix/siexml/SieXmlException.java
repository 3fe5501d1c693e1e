package se.calrelix.siexml;

/**
 * SieXmlException: Thrown when a conversion between SIE and box-format or a file operation fails.
 */
public class SieXmlException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SieXmlException(String message, Throwable cause) {

		super(message, cause);
	}
}
