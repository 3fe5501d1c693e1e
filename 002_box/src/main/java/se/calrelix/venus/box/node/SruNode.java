package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus sru node.
 */
public class SruNode extends AbstractBoxNode {

	public SruNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName("SRU: " + getXmlNode().getText());
		setIcon("tag_green");
	}

}
