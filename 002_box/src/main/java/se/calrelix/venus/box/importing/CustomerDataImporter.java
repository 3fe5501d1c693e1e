/*
 * Builds CustomerData from a node's attributes and its address children, reading each address node
 * with CustomerAddressImporter and linking the result back to the customer data. An address
 * labelled exactly "delivery" becomes the delivery address. Every other address, labelled or not,
 * becomes the main address. When several addresses share a role, the last one in the node wins.
 */
package se.calrelix.venus.box.importing;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.customer.CustomerAddress;
import se.calrelix.venus.core.domain.customer.CustomerData;
import se.calrelix.venus.core.domain.customer.CustomerEntityFactory;
import se.digitman.lightxml.XmlNode;

class CustomerDataImporter implements Importer<CustomerData> {

    private final XmlNode node;

    CustomerDataImporter(XmlNode node) {
        this.node = node;
    }

    public CustomerData getDomainObject() {
        CustomerData result = CustomerEntityFactory.createCustomerData(null);
        if (node.hasAttribute("name")) {
            result.setName(node.getAttribute("name"));
        } else {
            // A missing name becomes the empty string instead of staying unset.
            result.setName("");
        }
        if (node.hasAttribute("customer-number")) {
            // Long.valueOf throws NumberFormatException when the customer number is not numeric.
            result.setNumber(Long.valueOf(node.getAttribute("customer-number")));
        }
        if (node.hasAttribute("reference")) {
            result.setReference(node.getAttribute("reference"));
        }

        if (node.hasAttribute("terms-of-payment")) {
            // Integer.valueOf throws NumberFormatException when the terms of payment are not an
            // integer.
            result.setTermsOfPayment(Integer.valueOf(node.getAttribute("terms-of-payment")));
        }

        if (node.hasAttribute("delivery-terms")) {
            result.setDeliveryTerms(node.getAttribute("delivery-terms"));
        }
        if (node.hasAttribute("delivery-method")) {
            result.setDeliveryMethod(node.getAttribute("delivery-method"));
        }

        if (node.hasChildNamed(BoxDocumentNode.ADDRESS.getNodeName())) {
            for (XmlNode addressNode : node.getChildren(BoxDocumentNode.ADDRESS.getNodeName())) {
                if(addressNode.hasAttribute("label") && addressNode.getAttribute("label").equals("delivery")) {
                    CustomerAddress deliveryAddress = new CustomerAddressImporter(addressNode).getDomainObject();
                    // Each address is linked back to the customer data and also stored on it, so
                    // both sides of the relation are filled.
                    deliveryAddress.setCustomerData(result);
                    result.setDeliveryAddress(deliveryAddress);
                }
                else {
                    CustomerAddress address = new CustomerAddressImporter(addressNode).getDomainObject();
                    address.setCustomerData(result);
                    result.setAddress(address);
                }
            }
        }

        return result;
    }
}
