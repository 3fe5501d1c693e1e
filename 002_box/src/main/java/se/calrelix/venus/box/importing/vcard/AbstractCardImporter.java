/*
 * Keeps the card being imported as an XmlNode and hands it to subclasses through getCardNode. The
 * node is either passed in as is or built from raw card text, which is split on "\n" into a
 * "vcard" root with one "n" child.
 */
package se.calrelix.venus.box.importing.vcard;

import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlNode;

public abstract class AbstractCardImporter implements CardImporter {

	private XmlNode cardNode;
	
	public AbstractCardImporter(XmlNode cardNode) {
		this.cardNode = cardNode;
	}
	
	public AbstractCardImporter(String cardString) {
		// cardNode is set only through transform here, so subclasses always see a built tree and
		// never the raw text.
		cardNode = transform(cardString);
	}
	
	protected XmlNode getCardNode() {
		return cardNode;
	}
	
	private XmlNode transform(String cardString) {
		
		getVersion(cardString);
		
		XmlNode result = NodeFactory.createNode("vcard");
		result.addChild(getNameInfo(cardString));
		return result;
	}
	
	private XmlNode getNameInfo(String cardString) {
		XmlNode result = NodeFactory.createNode("n");
		for(String row : cardString.split("\n")) {
			if(row.toLowerCase().startsWith("N:")) {

			}
		}
		return result;
	}
	
	/**
	 * Returns the first line that starts with "version" in any letter case, taken from its colon
	 * onward and trimmed, or "" when no line matches.
	 */
	private String getVersion(String cardString) {
		for(String row : cardString.split("\n")) {
			if(row.toLowerCase().startsWith("version")) {
				return row.substring(row.indexOf(":")).trim();
			}
		}
		return "";
	}

}
