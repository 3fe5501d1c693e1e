package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus department node.
 * 
 */
public class DepartmentNode extends AbstractBoxNode {

	public DepartmentNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		// The element text follows a fixed "Avdelning: " prefix.
		setName("Avdelning: " + getXmlNode().getText());
		setIcon("participation_rate");
	}

}
