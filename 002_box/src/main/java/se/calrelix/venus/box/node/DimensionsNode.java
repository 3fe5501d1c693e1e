package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus dimensions node.
 */
public class DimensionsNode extends AbstractBoxNode {

	public DimensionsNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName("Dimensioner");
		setIcon("three_green_tags");
	}

}
