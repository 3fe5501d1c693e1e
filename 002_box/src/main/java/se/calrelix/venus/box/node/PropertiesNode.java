package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus properties node.
 * 
 */
public class PropertiesNode extends AbstractBoxNode {

	public PropertiesNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName("Attribut");
		setIcon("three_tags");
	}

}
