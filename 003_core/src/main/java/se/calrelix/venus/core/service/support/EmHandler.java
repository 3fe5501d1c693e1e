package se.calrelix.venus.core.service.support;

import javax.persistence.EntityManager;

/**
 * Allows clients to retrieve an appropriate <tt>EntityManager</tt>.
 */
public interface EmHandler {

	public static enum Type {
		LICENCE,
		META,
		OPERATIVE;
		
		String getPersistenceUnitPrototypeName() {
			// LICENCE gives "venus-core-licencePU", META gives "venus-core-metaPU" and OPERATIVE
			// gives "venus-corePU".
			return "venus-core" + (this != OPERATIVE ? "-" + name().toLowerCase() : "") + "PU";
		}
	}
	
	/**
	 * Returns an <tt>EntityManager</tt> instance.
	 *
	 * @return an <tt>EntityManager</tt> instance.
	 */
	EntityManager getManager();

	/**
	 * Closes the current <tt>EntityManager</tt>.
	 */
	void closeManager();

	/**
	 * Closes the current <tt>EntityManagerFactory</tt>. Should be called when the entire application is shut down
	 * and we don't want to wait for the GC to handle it.
	 */
	void close();
	
}
