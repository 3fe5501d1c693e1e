// Stand-in for the outside library se.digitman, written from its callers.
package se.digitman.lightxml.format;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import se.digitman.lightxml.XmlNode;

/**
 * Renders a node's subtree indented, without declaration, for display.
 */
public class XmlPrettyPrinter {

	private final XmlNode node;
	private int tabsize = 4;

	public XmlPrettyPrinter(XmlNode node) {
		this.node = node;
	}

	/** @param tabsize spaces per level */
	public void setTabsize(int tabsize) {
		this.tabsize = tabsize;
	}

	@Override
	public String toString() {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", String.valueOf(tabsize));
			StringWriter out = new StringWriter();
			transformer.transform(new StreamSource(new StringReader(node.toString())), new StreamResult(out));
			return out.toString();
		} catch (TransformerException e) {
			throw new IllegalStateException("Cannot format XML: " + e.getMessage(), e);
		}
	}
}
