// Stand-in for the outside library se.digitman, written from its callers.
package se.digitman.lightxml;

/**
 * A root element with an XML declaration, whose attributes are held by the head node.
 */
public class XmlDocument {

	private final XmlNode head = new XmlNode("xml");
	private final XmlNode root;

	public XmlDocument(XmlNode root) {
		this.root = root;
		head.addAttribute("version", "1.0");
	}

	public XmlNode getRoot() {
		return root;
	}

	/** @return the node whose attributes are written in the &lt;?xml ...?&gt; declaration */
	public XmlNode getHead() {
		return head;
	}

	/** @return the declaration followed by the root element */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("<?xml");
		head.appendAttributes(sb);
		return sb.append("?>\n").append(root).toString();
	}
}
