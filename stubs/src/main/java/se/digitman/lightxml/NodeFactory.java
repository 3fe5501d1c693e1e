// Stand-in for the outside library se.digitman, written from its callers.
package se.digitman.lightxml;

/**
 * Creates element nodes.
 */
public final class NodeFactory {

	private NodeFactory() {
	}

	public static XmlNode createNode(String name) {
		return new XmlNode(name);
	}

	/** @return an element holding the text as a text node; null text gives an empty element */
	public static XmlNode createNode(String name, String text) {
		XmlNode node = new XmlNode(name);
		node.addText(text);
		return node;
	}
}
