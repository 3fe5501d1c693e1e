// Stand-in for the outside library se.digitman, written from its callers.
package se.digitman.util.resource;

import java.io.InputStream;

/**
 * Loads resources by absolute path.
 */
public final class ResourceLoader {

	private ResourceLoader() {
	}

	/**
	 * @param absolutePath a path such as "/a/b/c.xml"
	 * @return the resource from the context class loader, else from this class's loader; null when missing
	 */
	public static InputStream getResourceAsStream(String absolutePath) {
		String name = absolutePath.startsWith("/") ? absolutePath.substring(1) : absolutePath;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		InputStream in = loader == null ? null : loader.getResourceAsStream(name);
		return in != null ? in : ResourceLoader.class.getResourceAsStream("/" + name);
	}
}
