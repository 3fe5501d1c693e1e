// Stand-in for the outside library se.digitman, written from its callers.
package se.digitman.lightxml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import se.digitman.util.DateUtilities;

/**
 * An element of a light XML tree, or a text node (isCdata() is true) among an element's children.
 * Equality is identity.
 */
public class XmlNode {

	private final String name;
	private final boolean cdata;
	private final String text;
	private final Map<String, String> attributes = new LinkedHashMap<>();
	private final List<XmlNode> children = new ArrayList<>();
	private XmlNode parent;

	XmlNode(String name) {
		this(name, false, null);
	}

	private XmlNode(String name, boolean cdata, String text) {
		this.name = name;
		this.cdata = cdata;
		this.text = text;
	}

	static XmlNode createCdata(String text) {
		return new XmlNode(null, true, text);
	}

	public String getName() {
		return name;
	}

	public XmlNode getParent() {
		return parent;
	}

	public boolean isCdata() {
		return cdata;
	}

	public boolean hasAttribute(String name) {
		return attributes.containsKey(name);
	}

	/** @return the value, or null when there is no such attribute */
	public String getAttribute(String name) {
		return attributes.get(name);
	}

	/** Sets the attribute, replacing an existing value in place; a null value removes it. */
	public void addAttribute(String name, String value) {
		if (value == null) {
			attributes.remove(name);
		} else {
			attributes.put(name, value);
		}
	}

	public void addAttribute(String name, int value) {
		addAttribute(name, String.valueOf(value));
	}

	public void addAttribute(String name, Integer value) {
		addAttribute(name, String.valueOf(value));
	}

	/** Writes the date as yyyy-MM-dd, the format of {@link DateUtilities#toString()}. */
	public void addAttribute(String name, Date value) {
		addAttribute(name, value == null ? null : new DateUtilities(value).toString());
	}

	public void removeAttribute(String name) {
		attributes.remove(name);
	}

	/** @return a new list of all children in document order, text nodes included */
	public List<XmlNode> getChildren() {
		return new ArrayList<>(children);
	}

	/** @return a new list of the child elements with the given name, never null */
	public List<XmlNode> getChildren(String name) {
		List<XmlNode> result = new ArrayList<>();
		for (XmlNode child : children) {
			if (!child.cdata && child.name.equals(name)) {
				result.add(child);
			}
		}
		return result;
	}

	/** @return the first child element with the given name, or null */
	public XmlNode getChild(String name) {
		for (XmlNode child : children) {
			if (!child.cdata && child.name.equals(name)) {
				return child;
			}
		}
		return null;
	}

	public boolean hasChildNamed(String name) {
		return getChild(name) != null;
	}

	/**
	 * @param path child element names separated by "/", relative to this node
	 * @return the node reached by taking the first match at each step, or null when a step is missing
	 */
	public XmlNode getXmlNodeByPath(String path) {
		XmlNode node = this;
		for (String step : path.split("/")) {
			if (!step.isEmpty()) {
				node = node.getChild(step);
				if (node == null) {
					return null;
				}
			}
		}
		return node;
	}

	/** Appends the node itself (not a copy) and makes this node its parent. */
	public void addChild(XmlNode child) {
		children.add(child);
		child.parent = this;
	}

	public void addChildren(Collection<? extends XmlNode> children) {
		for (XmlNode child : children) {
			addChild(child);
		}
	}

	/** Removes exactly this instance. */
	public void removeChild(XmlNode child) {
		children.removeIf(c -> c == child);
	}

	/** @return the text of a text node, or the joined text children of an element; "" when none */
	public String getText() {
		if (cdata) {
			return text;
		}
		StringBuilder sb = new StringBuilder();
		for (XmlNode child : children) {
			if (child.cdata) {
				sb.append(child.text);
			}
		}
		return sb.toString();
	}

	/** Appends a text node; null adds nothing. */
	public void addText(String text) {
		if (text != null) {
			addChild(createCdata(text));
		}
	}

	/** Removes the text children and keeps the child elements. */
	public void clearText() {
		children.removeIf(XmlNode::isCdata);
	}

	/** Appends text to the last child when that is a text node, otherwise adds a text node (parser use). */
	void appendText(String more) {
		int last = children.size() - 1;
		if (last >= 0 && children.get(last).cdata) {
			XmlNode joined = createCdata(children.get(last).text + more);
			joined.parent = this;
			children.set(last, joined);
		} else {
			addText(more);
		}
	}

	void appendAttributes(StringBuilder sb) {
		for (Map.Entry<String, String> attribute : attributes.entrySet()) {
			sb.append(' ').append(attribute.getKey()).append("=\"");
			escape(attribute.getValue(), true, sb);
			sb.append('"');
		}
	}

	private void append(StringBuilder sb) {
		if (cdata) {
			escape(text, false, sb);
			return;
		}
		sb.append('<').append(name);
		appendAttributes(sb);
		if (children.isEmpty()) {
			sb.append("/>");
			return;
		}
		sb.append('>');
		for (XmlNode child : children) {
			child.append(sb);
		}
		sb.append("</").append(name).append('>');
	}

	private static void escape(String s, boolean attribute, StringBuilder sb) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append(attribute ? "&quot;" : "\""); break;
			case '\n': sb.append(attribute ? "&#10;" : "\n"); break;
			case '\r': sb.append(attribute ? "&#13;" : "\r"); break;
			case '\t': sb.append(attribute ? "&#9;" : "\t"); break;
			default: sb.append(c);
			}
		}
	}

	/** @return the subtree as compact XML without declaration; text is written verbatim (escaped) */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		append(sb);
		return sb.toString();
	}
}
