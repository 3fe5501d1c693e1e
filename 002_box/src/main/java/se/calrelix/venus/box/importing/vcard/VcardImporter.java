/*
 * Concrete card importer that hands an XmlNode or raw card text to the shared base constructors.
 */
package se.calrelix.venus.box.importing.vcard;

import se.digitman.lightxml.XmlNode;

public class VcardImporter extends AbstractCardImporter {

	public VcardImporter(XmlNode cardNode) {
		super(cardNode);
	}

	public VcardImporter(String cardString) {
		super(cardString);
	}

	@Override
	public void process() {
	}
	
}
