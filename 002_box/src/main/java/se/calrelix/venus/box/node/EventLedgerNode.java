package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus eventledger ("affärshändelser") node.
 *
 */
public class EventLedgerNode extends AbstractBoxNode {

	public EventLedgerNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		// Fixed label; no data from the XML node is shown.
		setName("Affärshändelser / reskontra");
		setIcon("book_open");
	}

}
