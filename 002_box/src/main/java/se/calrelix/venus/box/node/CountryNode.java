package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus country node.
 */
public class CountryNode extends AbstractBoxNode {

	public CountryNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName("Land: " + getXmlNode().getText());
		setIcon("house");
	}

}
