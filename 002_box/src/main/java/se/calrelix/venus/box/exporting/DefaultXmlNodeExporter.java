package se.calrelix.venus.box.exporting;

import se.digitman.lightxml.XmlNode;

/**
 * Base of the exporters: each turns its domain object into one box document node.
 */
abstract class DefaultXmlNodeExporter {

	public abstract XmlNode getXmlNode();

}
