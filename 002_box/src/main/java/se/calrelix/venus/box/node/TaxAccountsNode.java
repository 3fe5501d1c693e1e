package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus tax-accounts node.
 */
public class TaxAccountsNode extends AbstractBoxNode {

	public TaxAccountsNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName("Momskonton");
		setIcon("money");
	}

}
