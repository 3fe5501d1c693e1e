package se.calrelix.venus.core.support;

/**
 * Defines some handy mail settings.
 *
 */
public interface MailSettings {
	String getUsername();
	String getSender();
	String getRealname();
	String getPassword();
	String getHost();
	/**
	 * Port is a boxed Integer, so callers should allow for null.
	 */
	Integer getPort();
	/* Default recipient */
	String getRecipient();
}
