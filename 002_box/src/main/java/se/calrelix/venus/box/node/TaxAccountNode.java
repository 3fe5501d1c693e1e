package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus tax-account node: the tax return field and its accounts.
 */
public class TaxAccountNode extends AbstractBoxNode {

	public TaxAccountNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName(getXmlNode().getAttribute("name") + " - " + getXmlNode().getAttribute("account-numbers"));
		setIcon("money");
	}

}
