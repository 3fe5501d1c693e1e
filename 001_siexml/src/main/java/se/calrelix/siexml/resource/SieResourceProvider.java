package se.calrelix.siexml.resource;

import java.io.InputStream;

/**
 * SieResourceProvider: Stylesheets that are loaded on their own, without the SieUriResolver.
 */
public enum SieResourceProvider {

	BOX2SIE_HISTORY_PARSER("box2sie-history-parser.xsl");

	private final String fileName;

	private SieResourceProvider(String fileName) {

		this.fileName = fileName;
	}

	public InputStream getResourceAsStream() {

		return SieResourceProvider.class.getResourceAsStream(fileName);
	}
}
