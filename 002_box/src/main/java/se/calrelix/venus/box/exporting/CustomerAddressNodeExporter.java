/*
 * Turns a customer address into an ADDRESS node with up to three numbered address lines, a zip, a
 * city and a country. getXmlNode reads the fields from the held address and passes them to
 * createAddressNodeFromFields. That method is package-private, so other code in the package can
 * also call it with loose field values.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.customer.CustomerAddress;
import se.digitman.lightxml.XmlNode;

class CustomerAddressNodeExporter extends DefaultXmlNodeExporter {

    private CustomerAddress address;

    /**
     * Leaves the address null, so getXmlNode returns null; with this constructor only
     * createAddressNodeFromFields produces a node.
     */
    public CustomerAddressNodeExporter() {
    }

    CustomerAddressNodeExporter(CustomerAddress address) {
        this.address = address;
    }

    @Override
    public XmlNode getXmlNode() {

        if (address == null) {
            return null;
        }
       
        // The country is passed as the enum constant's name.
        return createAddressNodeFromFields(address.getLine1(), 
                                           address.getLine2(), 
                                           address.getLine3(),
                                           address.getZip(),
                                           address.getCity(),
                                           address.getCountry().name());
    }
    
    XmlNode createAddressNodeFromFields(String addressLine1,
                                        String addressLine2,
                                        String addressLine3,
                                        String zip,
                                        String city,
                                        String country) {
        
        XmlNode result = BoxDocumentNode.ADDRESS.createNode();

        // Null and empty values are skipped for every field except the country.
        if (addressLine1 != null && addressLine1.equals("") == false) {
            XmlNode lineNode = BoxDocumentNode.ADDRESS_LINE.createNode(addressLine1);
            lineNode.addAttribute("line-number", 1);
            result.addChild(lineNode);
        }

        if (addressLine2 != null && addressLine2.equals("") == false) {
            XmlNode lineNode = BoxDocumentNode.ADDRESS_LINE.createNode(addressLine2);
            lineNode.addAttribute("line-number", 2);
            result.addChild(lineNode);
        }

        if (addressLine3 != null && addressLine3.equals("") == false) {
            XmlNode lineNode = BoxDocumentNode.ADDRESS_LINE.createNode(addressLine3);
            lineNode.addAttribute("line-number", 3);
            result.addChild(lineNode);
        }

        if (zip != null && zip.equals("") == false) {
            result.addChild(BoxDocumentNode.ZIP.createNode(zip));
        }

        if (city != null && city.equals("") == false) {
            result.addChild(BoxDocumentNode.CITY.createNode(city));
        }

        // The country is added without any check, so the node is returned only when at least one
        // other child exists. Country alone gives one child and a null result; city plus country
        // gives two children and the node.
        result.addChild(BoxDocumentNode.COUNTRY.createNode(country));

        return result.getChildren().size() > 1 ? result : null;
    }
}
