package se.calrelix.venus.core.domain.support;

/**
 * Implementations such as InvoicingProperties return the enum constant name as the key.
 */
public interface Properties {

	/**
	 * Returns the name of the key in persistent format.
	 * 
	 * @return The name of the key.
	 */
	public String getKey();

	/**
	 * The default value.
	 * 
	 * @return default value.
	 */
	public String getDefaultValue();
}
