/*
 * Contract for writing a domain object as an xCard XmlDocument, as CustomerToXcardConverter does.
 */
package se.calrelix.venus.core.io.vcard;

import se.digitman.lightxml.XmlDocument;

public interface LegalEntityToXcardConverter {
    public XmlDocument parse();
}
