/*
 * Builds a Customer from a customer node. Attributes give the country, name, passive flag and
 * number. Child elements give the identity number, homepage, email and terms of payment; a missing
 * text value becomes the empty string and missing terms become 0. Address children are read by
 * CustomerAddressImporter and sorted into roles by label, and an empty default address is kept for
 * any role that has no match.
 */
package se.calrelix.venus.box.importing;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerAddress;
import se.calrelix.venus.core.domain.customer.CustomerEntityFactory;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.support.Country;
import se.digitman.lightxml.XmlNode;

class CustomerImporter implements Importer<Customer> {

    private final XmlNode node;
    private final Session session;

    CustomerImporter(XmlNode node) {
        // Takes the organisation of the current session and then resolves a session again through
        // the handler, by that organisation's database name.
        this(node, HandlerFactory.getSession().getOrganisation());
    }

    public CustomerImporter(XmlNode node, Organisation organisation) {
        this.node = node;
        // Looks up the session by the organisation's database name, so organisation must not be
        // null.
        session = HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName());
    }

    public Customer getDomainObject() {

        Customer result = CustomerEntityFactory.createCustomer();
        if (node.hasAttribute("country")) {
            // Country.valueOf needs the exact constant name and throws IllegalArgumentException
            // otherwise. Unlike the address importer, there is no lookup by name and no fallback.
            result.setCountry(Country.valueOf(node.getAttribute("country")));
        } else{
            result.setCountry(CustomerAddress.DEFAULT_COUNTRY);
        }
        if(node.hasAttribute("name")) {
            result.setName(node.getAttribute("name"));
        } else {
            result.setName("");
        }
        // Only "true" or "1" mark the customer passive; any other value leaves the flag as the
        // factory set it.
        if (node.hasAttribute("passive") && (node.getAttribute("passive").equals("true") || node.getAttribute("passive").equals("1"))) {
            result.setPassive(true);
        }
        if (node.hasAttribute("number")) {
            result.setNumber(Long.valueOf(node.getAttribute("number")));
        }
        if (node.getChild(BoxDocumentNode.CORPORATE_IDENTITY_NUMBER.getNodeName()) != null ) {
            result.setCorporateIdentityNumber(node.getChild(BoxDocumentNode.CORPORATE_IDENTITY_NUMBER.getNodeName()).getText());
        }
        else {
            result.setCorporateIdentityNumber("");
        }
        if (node.getChild(BoxDocumentNode.HOMEPAGE.getNodeName()) != null ) {
            result.setHomepage(node.getChild(BoxDocumentNode.HOMEPAGE.getNodeName()).getText());
        }
        else {
            result.setHomepage("");
        }
        if (node.getChild(BoxDocumentNode.EMAIL_ADDRESS.getNodeName()) != null ) {
            result.setEmailAddress(node.getChild(BoxDocumentNode.EMAIL_ADDRESS.getNodeName()).getText());
        }
        else {
            result.setEmailAddress("");
        }
        if (node.getChild(BoxDocumentNode.TERMS_OF_PAYMENT.getNodeName()) != null ) {
            // The terms of payment text must be an integer; an empty child throws
            // NumberFormatException.
            result.setTermsOfPayment(Integer.valueOf(node.getChild(BoxDocumentNode.TERMS_OF_PAYMENT.getNodeName()).getText()));
        }
        else {
            result.setTermsOfPayment(0);
        }

        // These defaults are kept when no address carries the matching label, so the customer
        // always gets both addresses.
        CustomerAddress invoiceAddress = CustomerEntityFactory.createAddress("invoice");
        CustomerAddress deliveryAddress = CustomerEntityFactory.createAddress("delivery");

        for (XmlNode addressNode : node.getChildren(BoxDocumentNode.ADDRESS.getNodeName())) {
            CustomerAddress address = new CustomerAddressImporter(addressNode).getDomainObject();
            address.setCustomer(result);
            // Both the English and the Swedish labels are accepted. An address with any other
            // label is still read and linked to the customer but not kept. A later address with
            // the same role replaces an earlier one.
            if (address.getLabel().equals("invoice") || address.getLabel().equals("Faktureringsaddress")) {
                invoiceAddress = address;
            } else if (address.getLabel().equals("delivery") || address.getLabel().equals("Leveransaddress")) {
                deliveryAddress = address;
            }
        }



        result.setInvoiceAddress(invoiceAddress);
        result.setDeliveryAddress(deliveryAddress);

        return result;
    }
}
