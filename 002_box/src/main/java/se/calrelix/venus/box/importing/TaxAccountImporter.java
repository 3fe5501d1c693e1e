/*
 * Builds a tax account on each call of getDomainObject, passing the XML element's name and
 * account-numbers attributes straight to the TaxAccount constructor.
 */
package se.calrelix.venus.box.importing;

import se.calrelix.venus.core.domain.TaxAccount;
import se.digitman.lightxml.XmlNode;

class TaxAccountImporter implements Importer<TaxAccount> {

    private final XmlNode xmlNode;

    TaxAccountImporter(XmlNode xmlNode) {
        this.xmlNode = xmlNode;
    }

    @Override
    public TaxAccount getDomainObject() {
        return new TaxAccount(xmlNode.getAttribute("name"), xmlNode.getAttribute("account-numbers"));
    }
}
