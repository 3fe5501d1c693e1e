package se.calrelix.venus.core.service.support;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class PuHandlerFactory {
	public static final String DATABASE_PREFIX = "org_";
	public static final String METADATABASE = "meta_";
	public static final String LICENCEDATABASE = "licences";
	private final Map<String, EmHandler> cache = new HashMap<String, EmHandler>();

	private EmHandler getMetaHandler(String fingerprint) {
		// The fingerprint is uppercased here, e.g. "ab1" maps to database "meta_AB1".
		return getCachedHandler(EmHandler.Type.META, METADATABASE + fingerprint.toUpperCase());
	}
	
	private EmHandler getLicenceHandler() {
		return getCachedHandler(EmHandler.Type.LICENCE, LICENCEDATABASE);
	}
	
	/**
	 * A null fingerprint selects the licence database. An organisation's database name (lowercase
	 * a-z and 0-9, "_" and its digits, as Organisation.getDatabaseName makes it, e.g.
	 * "3msvenskaab_562958") selects "org_" plus the fingerprint unchanged. Anything else, such as a
	 * licence key or an empty string, goes to the meta database.
	 */
	public EmHandler get(String fingerprint) {
		if (fingerprint==null)
			return getLicenceHandler();
		
		if (fingerprint.matches("[a-z0-9]*_[0-9]+")) {
			return getCachedHandler(EmHandler.Type.OPERATIVE, DATABASE_PREFIX + fingerprint);
		}
		
		return getMetaHandler(fingerprint);
	}
	
	public synchronized void kill(String fingerprint) {	
		// The argument is matched against cache keys, which are database names such as "org_abc",
		// not bare fingerprints. The handler is closed before it is dropped.
		if (cache.containsKey(fingerprint)) {
			cache.get(fingerprint).close();
			cache.remove(fingerprint);
		}
	}
	
	/**
	 * Check if a handler already exists, use it, else create a new and add it to the cache.
	 *
	 * @param type the kind of persistence unit
	 * @param databaseName the database name, also used as cache key
	 * @return the cached handler for the database
	 */
	private synchronized EmHandler getCachedHandler(EmHandler.Type type, String databaseName) {
		// At most one handler exists per database name, and later calls return that same instance.
		if (!cache.containsKey(databaseName))
			cache.put(databaseName, new ThreadSafeEmHandler(type, databaseName));
		
		return cache.get(databaseName);	
	}
	
}
