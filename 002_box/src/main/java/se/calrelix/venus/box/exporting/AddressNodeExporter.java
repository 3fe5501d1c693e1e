/*
 * Turns an organisation address into an ADDRESS node, with one child for each non-empty field plus
 * the country code.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.meta.Address;
import se.digitman.lightxml.XmlNode;

class AddressNodeExporter extends DefaultXmlNodeExporter {

    private Address address;

    AddressNodeExporter(Address address) {
        this.address = address;
    }

    @Override
    public XmlNode getXmlNode() {

        if (address == null) {
            return null;
        }

        XmlNode result = BoxDocumentNode.ADDRESS.createNode();

        if (address.getLine1() != null && address.getLine1().equals("") == false) {
            result.addChild(BoxDocumentNode.CONTACT.createNode(address.getLine1()));
        }

        if (address.getLine2() != null && address.getLine2().equals("") == false) {
            result.addChild(BoxDocumentNode.ADDRESS_LINE.createNode(address.getLine2()));
        }

        if (address.getZip() != null && address.getZip().equals("") == false) {
            result.addChild(BoxDocumentNode.ZIP.createNode(address.getZip()));
        }

        if (address.getCity() != null && address.getCity().equals("") == false) {
            result.addChild(BoxDocumentNode.CITY.createNode(address.getCity()));
        }

        // Country is always added, so the size check below returns the node only when some other
        // field is set. Country alone gives one child and a null result; zip plus country gives
        // two children and the node.
        result.addChild(BoxDocumentNode.COUNTRY.createNode(address.getCountry().getCode()));

        return result.getChildren().size() > 1 ? result : null;
    }
}
