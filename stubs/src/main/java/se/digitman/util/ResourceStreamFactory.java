// Stand-in for the outside library se.digitman, written from its callers.
package se.digitman.util;

import java.io.InputStream;

/**
 * Base for resource loaders: a subclass finds resources in its own package.
 */
public class ResourceStreamFactory {

	public ResourceStreamFactory() {
	}

	/** @return the resource relative to the runtime class's package, or null when missing */
	public InputStream getStream(String name) {
		return getClass().getResourceAsStream(name);
	}
}
