/*
 * Reads the bundled sample.boxf resource as UTF-8, parses it as XML and returns the document as
 * text. It returns null if a NullPointerException arises on the way or the encoding is
 * unsupported.
 */
package se.calrelix.venus.core.resource.sample;

import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlDocument;
import se.digitman.util.ResourceStreamFactory;

public class SampleResourceProvider {

	private static final String ENCODING = "UTF-8";
	private static final String SAMPLE_FILE = "sample.boxf";
	
	
	public static String getSampleOrganisation() {
		try {
			return new XmlDocument(new DocumentToXmlNodeParser(new InputStreamReader(new DocumentResourceFactory().getStream(SAMPLE_FILE), ENCODING)).parse()).toString();
		} catch (NullPointerException ex) {
			return null;
		} catch (UnsupportedEncodingException ex) {
			return null;
		}
	
	}

	/**
	 * An empty subclass, used only for its inherited getStream.
	 */
	private static class DocumentResourceFactory extends ResourceStreamFactory {
		
	}
}
