/*
 * Fixed folder node labelled "Fakturor", whose children come from its XmlNode's elements.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

public class BusinessDocumentsNode extends AbstractBoxNode {

	public BusinessDocumentsNode(XmlNode node) {
		super(node);
	}

	@Override
	protected void setup() {
		setName("Fakturor");
		setIcon("folder_closed");
	}

}
