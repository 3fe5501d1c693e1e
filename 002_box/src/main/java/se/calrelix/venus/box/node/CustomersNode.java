/*
 * Builds the customers folder node with the fixed name "Kunder", the group icon and an import
 * action bound to the same XML element.
 */
package se.calrelix.venus.box.node;

import se.calrelix.venus.box.action.NodeImportAction;
import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus customers node.
 */
public class CustomersNode extends AbstractBoxNode {

	public CustomersNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName("Kunder");
		setIcon("group");
		addAction(new NodeImportAction(getXmlNode()));
	}

}
