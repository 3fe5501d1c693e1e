package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus identifiers node.
 */
public class IdentifiersNode extends AbstractBoxNode {

	public IdentifiersNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName("Identifikation");
		setIcon("computer");
	}

}
