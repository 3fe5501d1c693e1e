package se.calrelix.siexml.resource;

import javax.xml.transform.Source;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

/**
 * SieUriResolver: Finds the stylesheets and other files that the box2sie stylesheets refer to
 * among the resources of this package.
 */
public class SieUriResolver implements URIResolver {

	private static final String RESOURCE_PATH = "/se/calrelix/siexml/resource/";

	/**
	 * @return the class path folder of the resources, ending in "/".
	 */
	public String getResourcePath() {

		return RESOURCE_PATH;
	}

	@Override
	public Source resolve(String href, String base) {

		return new StreamSource(getClass().getResourceAsStream(RESOURCE_PATH + href), RESOURCE_PATH + href);
	}
}
