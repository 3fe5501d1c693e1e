// Stand-in for the outside library se.digitman, written from its callers.
package se.digitman.lightxml;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UncheckedIOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses an XML document into an XmlNode tree. The parser is namespace-unaware: names are
 * qualified names and xmlns/xsi attributes are kept as plain attributes. All text, whitespace
 * and CDATA sections included, becomes text nodes. Failures are thrown unchecked.
 */
public class DocumentToXmlNodeParser {

	private final InputSource source;

	public DocumentToXmlNodeParser(InputStream in) {
		source = new InputSource(in);
	}

	public DocumentToXmlNodeParser(Reader reader) {
		this(read(reader));
	}

	/** @param xmlText the XML content itself */
	public DocumentToXmlNodeParser(String xmlText) {
		int start = 0;
		while (start < xmlText.length() && (xmlText.charAt(start) == '\uFEFF' || Character.isWhitespace(xmlText.charAt(start)))) {
			start++;
		}
		source = new InputSource(new StringReader(xmlText.substring(start)));
	}

	private static String read(Reader reader) {
		try (Reader in = reader) {
			StringWriter out = new StringWriter();
			in.transferTo(out);
			return out.toString();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** @return the root element */
	public XmlNode parse() {
		Handler handler = new Handler();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(false);
			factory.newSAXParser().parse(source, handler);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (SAXException | ParserConfigurationException e) {
			throw new IllegalArgumentException("Cannot parse XML: " + e.getMessage(), e);
		}
		return handler.root;
	}

	private static class Handler extends DefaultHandler {

		private XmlNode root;
		private XmlNode current;

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			XmlNode node = new XmlNode(qName);
			for (int i = 0; i < attributes.getLength(); i++) {
				node.addAttribute(attributes.getQName(i), attributes.getValue(i));
			}
			if (current == null) {
				root = node;
			} else {
				current.addChild(node);
			}
			current = node;
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			current = current.getParent();
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			if (current != null && length > 0) {
				current.appendText(new String(ch, start, length));
			}
		}

		@Override
		public void ignorableWhitespace(char[] ch, int start, int length) {
			characters(ch, start, length);
		}
	}
}
