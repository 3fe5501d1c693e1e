package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus vouchers node.
 */
public class VouchersNode extends AbstractBoxNode {

	public VouchersNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName("Verifikationer");
		setIcon("folder_closed");
	}

}
