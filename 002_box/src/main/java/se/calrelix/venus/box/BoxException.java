package se.calrelix.venus.box;

/**
 * An error in reading, showing or importing a box document.
 */
public class BoxException extends RuntimeException {

	public BoxException(String message, Throwable cause) {
		super(message, cause);
	}
}
