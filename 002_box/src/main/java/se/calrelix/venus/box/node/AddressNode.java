/*
 * Names an address node from its "label" attribute. "invoice" and "delivery" map to fixed Swedish
 * titles, any other label is shown as is, and a missing label gives "Adress".
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

public class AddressNode extends AbstractBoxNode {

	public AddressNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName(getXmlNode().hasAttribute("label") ? 
				(getXmlNode().getAttribute("label").equals("invoice") ? "Faktureringsadress" : 
					getXmlNode().getAttribute("label").equals("delivery") ? "Leveransadress" : getXmlNode().getAttribute("label")) 
					: "Adress");
		setIcon("house");
	}
	
}
