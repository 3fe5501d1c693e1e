/*
 * The property's value becomes the node's text and its key becomes the key attribute; nothing else
 * is written.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.Property;
import se.digitman.lightxml.XmlNode;

/**
 * Exports a <code> Property </code> as a key/value node.
 */
class PropertyNodeExporter extends DefaultXmlNodeExporter {

	private final Property property;

	PropertyNodeExporter(Property property) {
		this.property = property;
	}

	public XmlNode getXmlNode() {
		XmlNode result = BoxDocumentNode.PROPERTY.createNode(property.getPropValue());
		// Add attributes.
		result.addAttribute("key", property.getPropKey());
		return result;
	}

}
