/*
 * Writes one Customer as an xCard XmlDocument: a vcards root in the vCard 4.0 namespace, with a
 * UTF-8 encoding head attribute and a single vcard child. parse appends fn and n, then one adr per
 * invoice and delivery address, then email and url when they are non-empty, in that order. The
 * customer's name must be non-null, since it is split for n and starts every address label.
 */
package se.calrelix.venus.core.io.vcard;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerAddress;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;

public class CustomerToXcardConverter implements LegalEntityToXcardConverter {
    private final Customer customer;
    
    public CustomerToXcardConverter(Customer customer) {
        this.customer = customer;
    }

    @Override
    public XmlDocument parse() {
        XmlDocument result = new XmlDocument(NodeFactory.createNode(Constants.Xcard.VCARDS));
        result.getHead().addAttribute("encoding", Constants.ENCODING);
        result.getRoot().addAttribute("xmlns", Constants.XMLNS);

        XmlNode vcardNode = NodeFactory.createNode(Constants.Xcard.VCARD);
        createNameNodes(vcardNode);
        createAddressNodes(vcardNode);
        createEmailNode(vcardNode);
        createUrlNode(vcardNode);
        
        result.getRoot().addChild(vcardNode);
        return result;
    }

    private void createNameNodes(XmlNode vcardNode) {
        XmlNode fnNode = NodeFactory.createNode(Constants.Xcard.FORMATED_NAME);
        // fn carries the whole name unchanged in a text child.
        fnNode.addChild(NodeFactory.createNode(Constants.Xcard.TEXT, customer.getName()));
        vcardNode.addChild(fnNode);

        XmlNode nNode = NodeFactory.createNode(Constants.Xcard.NAME);
        // Splits the name at its last space, so "A B C" gives surname "C" and given name "A B". A
        // name without a space, such as "Ica", is all surname with an empty given name. The name
        // must be non-null.
        nNode.addChild(NodeFactory.createNode(Constants.Xcard.SURNAME, customer.getName().substring(customer.getName().lastIndexOf(" ") + 1)));
        // Math.max turns the -1 that lastIndexOf returns for a name with no space into 0, giving
        // an empty given name instead of an exception.
        nNode.addChild(NodeFactory.createNode(Constants.Xcard.GIVEN_NAME, customer.getName().substring(0, Math.max(customer.getName().lastIndexOf(" "), 0))));
        vcardNode.addChild(nNode);
    }

    /**
     * The invoice address is written before the delivery address; absent ones are skipped, and a
     * customer with neither gets no adr element.
     */
    private void createAddressNodes(XmlNode vcardNode) {
        List<CustomerAddress> addresses = new ArrayList();
        if (customer.getInvoiceAddress() != null) {
            addresses.add(customer.getInvoiceAddress());
        }
        if (customer.getDeliveryAddress() != null) {
            addresses.add(customer.getDeliveryAddress());
        }
        if (!addresses.isEmpty()) {
            for (CustomerAddress address : addresses) {
                XmlNode addressNode = NodeFactory.createNode(Constants.Xcard.ADDRESS);

                XmlNode adrParamsNode = NodeFactory.createNode(Constants.Xcard.PARAMETERS);
                adrParamsNode.addChild(NodeFactory.createNode(Constants.Xcard.TYPE, address.getLabel()));
                // The label is a multi-line postal block. For name "Anna Berg", line1 "Storgatan
                // 1", zip "12345" and city "Ort", the four lines are "Anna Berg", "Storgatan 1",
                // the country code followed by "-12345 Ort", and the country name. Without a zip,
                // the city is appended after a space to the street line. The country must be
                // non-null, as its code and name are read.
                StringBuilder labelBuilder = new StringBuilder(customer.getName());
                StringBuilder streetLineBuilder = new StringBuilder();
                if (address.getLine1() != null && !address.getLine1().equals("")) {
                    labelBuilder.append("\n").append(address.getLine1());
                    streetLineBuilder.append(address.getLine1());
                }
                if (address.getLine2() != null && !address.getLine2().equals("")) {
                    labelBuilder.append(", ").append(address.getLine2());
                    streetLineBuilder.append(", ").append(address.getLine2());
                }
                if (address.getLine3() != null && !address.getLine3().equals("")) {
                    labelBuilder.append(", ").append(address.getLine3());
                    streetLineBuilder.append(", ").append(address.getLine3());
                }
                if (address.getZip() != null && !address.getZip().equals("")) {
                    labelBuilder.append("\n").append(address.getCountry().getCode());
                    labelBuilder.append("-").append(address.getZip());
                }
                if (address.getCity() != null && !address.getCity().equals("")) {
                    labelBuilder.append(" ").append(address.getCity());
                }
                labelBuilder.append("\n").append(address.getCountry().getName());
                adrParamsNode.addChild(NodeFactory.createNode(Constants.Xcard.LABEL, labelBuilder.toString()));
                addressNode.addChild(adrParamsNode);

                // pobox, ext and region are written empty, so every adr has the same children in
                // the same order.
                addressNode.addChild(NodeFactory.createNode(Constants.Xcard.POST_BOX));
                addressNode.addChild(NodeFactory.createNode(Constants.Xcard.EXTENDED));
                addressNode.addChild(NodeFactory.createNode(Constants.Xcard.STREET, streetLineBuilder.toString()));
                addressNode.addChild(NodeFactory.createNode(Constants.Xcard.CITY, address.getCity()));
                addressNode.addChild(NodeFactory.createNode(Constants.Xcard.REGION));
                addressNode.addChild(NodeFactory.createNode(Constants.Xcard.ZIP, address.getZip()));
                addressNode.addChild(NodeFactory.createNode(Constants.Xcard.COUNTRY, address.getCountry().getName()));
                vcardNode.addChild(addressNode);
            }
        }
    }

    private void createEmailNode(XmlNode vcardNode) {
        // Written only for a non-null, non-empty value; the address goes in a text child, which
        // CustomerProducer reads back when no uri child exists.
        if (customer.getEmailAddress() != null && !customer.getEmailAddress().equals("")) {
            XmlNode emailNode = NodeFactory.createNode(Constants.Xcard.EMAIL);
            emailNode.addChild(NodeFactory.createNode(Constants.Xcard.TEXT, customer.getEmailAddress()));
            vcardNode.addChild(emailNode);
        }
    }

    private void createUrlNode(XmlNode vcardNode) {
        // Follows the same rule as email but uses a uri child, which CustomerProducer prefers when
        // reading a url.
        if (customer.getHomepage() != null && !customer.getHomepage().equals("")) {
            XmlNode urlNode = NodeFactory.createNode(Constants.Xcard.URL);
            urlNode.addChild(NodeFactory.createNode(Constants.Xcard.URI, customer.getHomepage()));
            vcardNode.addChild(urlNode);
        }
    }
}
