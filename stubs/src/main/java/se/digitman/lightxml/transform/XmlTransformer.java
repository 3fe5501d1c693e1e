// Stand-in for the outside library se.digitman, written from its callers.
package se.digitman.lightxml.transform;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;

/**
 * Applies an XSL stylesheet (JAXP) to a document and parses the output.
 */
public class XmlTransformer {

	private final XmlDocument document;
	private final Source xsl;

	public XmlTransformer(XmlDocument document, Source xsl) {
		this.document = document;
		this.xsl = xsl;
	}

	/** @return the root element of the transform's output */
	public XmlNode process() {
		try {
			StringWriter out = new StringWriter();
			TransformerFactory.newInstance().newTransformer(xsl)
					.transform(new StreamSource(new StringReader(document.toString())), new StreamResult(out));
			return new DocumentToXmlNodeParser(out.toString()).parse();
		} catch (TransformerException e) {
			throw new IllegalStateException("XSL transform failed: " + e.getMessage(), e);
		}
	}
}
