/*
 * Builds a new Customer from one xCard vcard element. parse fills the name, addresses, email
 * address and homepage in that order, each step reading children of the vcard node held since
 * construction. A missing element leaves the matching field untouched, except the homepage, which
 * becomes an empty string. Country defaults to SE, and the first two addresses with no invoice or
 * delivery type fill whichever of those roles is still empty.
 */
package se.calrelix.venus.core.io.vcard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerAddress;
import se.calrelix.venus.core.domain.customer.CustomerEntityFactory;
import se.calrelix.venus.core.domain.support.Country;
import se.digitman.lightxml.XmlNode;

public class CustomerProducer implements LegalEntityProducer<Customer> {
    private final XmlNode vcardNode;

    public CustomerProducer(XmlNode vcardNode) {
        this.vcardNode = vcardNode;
    }

    @Override
    public Customer parse() {
        Customer result = CustomerEntityFactory.createCustomer();
        createName(result);
        createAddress(result);
        createEmailAddress(result);
        createUrl(result);
        return result;
    }

    /**
     * Prefers the structured n element; fn is read only when n is absent, so an n with no usable
     * parts leaves the name unset even if fn exists.
     */
    private void createName(Customer result) {
        if (vcardNode.hasChildNamed(Constants.Xcard.NAME)) {
            // The name is given name, then a space, then family name, with family preferred over
            // surname. Given "X" and family "Y" gives "X Y"; a missing given part counts as empty.
            String name = vcardNode.getChild(Constants.Xcard.NAME).hasChildNamed(Constants.Xcard.GIVEN_NAME)
                    ? vcardNode.getChild(Constants.Xcard.NAME).getChild(Constants.Xcard.GIVEN_NAME).getText() : "";
            name += " ";
            if (vcardNode.getChild(Constants.Xcard.NAME).hasChildNamed(Constants.Xcard.FAMILY_NAME)) {
                name += vcardNode.getChild(Constants.Xcard.NAME).getChild(Constants.Xcard.FAMILY_NAME).getText();
            }
            else if (vcardNode.getChild(Constants.Xcard.NAME).hasChildNamed(Constants.Xcard.SURNAME)) {
                name += vcardNode.getChild(Constants.Xcard.NAME).getChild(Constants.Xcard.SURNAME).getText();
            }
            // A name of " " means neither a given part nor a family or surname part was found; a
            // given name "Anna" alone gives "Anna " with a trailing space, which is kept.
            if (!name.equals(" ")) {
                result.setName(name);
            }
        }
        else if (vcardNode.hasChildNamed(Constants.Xcard.FORMATED_NAME)) {
            result.setName(vcardNode.getChild(Constants.Xcard.FORMATED_NAME).getText());
        }
    }

    /**
     * Each adr child becomes one CustomerAddress linked to the customer. A type parameter,
     * lower-cased, becomes the address label, and "invoice" or "delivery" also sets that role. A
     * later address of the same type replaces an earlier one.
     */
    private void createAddress(Customer result) {
        List<CustomerAddress> addressList = new ArrayList();
        for (XmlNode addressNode : vcardNode.getChildren(Constants.Xcard.ADDRESS)) {
            CustomerAddress address = CustomerEntityFactory.createAddress();
            address.setCustomer(result);

            if (addressNode.hasChildNamed(Constants.Xcard.STREET)) {
                address.setLine1(addressNode.getChild(Constants.Xcard.STREET).getText());
            }
            if (addressNode.hasChildNamed(Constants.Xcard.ZIP)) {
                address.setZip(addressNode.getChild(Constants.Xcard.ZIP).getText());
            }
            if (addressNode.hasChildNamed(Constants.Xcard.CITY)) {
                address.setCity(addressNode.getChild(Constants.Xcard.CITY).getText());
            }
            Country country = null;
            if (addressNode.hasChildNamed(Constants.Xcard.COUNTRY)) {
                country = Country.getByName(addressNode.getChild(Constants.Xcard.COUNTRY).getText());
            }
            // A missing country element, or a null from Country.getByName, falls back to SE.
            address.setCountry(country != null ? country : Country.SE);
            if (addressNode.hasChildNamed(Constants.Xcard.PARAMETERS) && addressNode.getChild(Constants.Xcard.PARAMETERS).hasChildNamed(Constants.Xcard.TYPE)) {
                String label = addressNode.getChild(Constants.Xcard.PARAMETERS).getChild(Constants.Xcard.TYPE).getText().toLowerCase();
                if (label.equals("invoice")) {
                    result.setInvoiceAddress(address);
                }
                else if (label.equals("delivery")) {
                    result.setDeliveryAddress(address);
                }
                address.setLabel(label);
            }
            // Every address not taken above as the invoice or delivery address is listed for the
            // fallbacks below.
            if (address != result.getInvoiceAddress() && address != result.getDeliveryAddress()) {
                // A copy is listed, not the address object itself.
                addressList.add(address.copy());
            }
        }
        // Fallbacks take the untyped leftovers in document order: with three adr elements and no
        // type, the first becomes the invoice address, the second the delivery address and the
        // third is dropped. Their label is overwritten, so a "home" address promoted here ends up
        // labelled "invoice".
        if (!addressList.isEmpty() && result.getInvoiceAddress() == null) {
            Iterator<CustomerAddress> it = addressList.iterator();
            if (it.hasNext()) {
                CustomerAddress customerAddress = it.next();
                customerAddress.setLabel("invoice");
                result.setInvoiceAddress(customerAddress);
                customerAddress.setCustomer(result);
                addressList.remove(customerAddress);
            }
        }
        if (!addressList.isEmpty() && result.getDeliveryAddress() == null) {
            Iterator<CustomerAddress> it = addressList.iterator();
            if (it.hasNext()) {
                CustomerAddress customerAddress = it.next();
                customerAddress.setLabel("delivery");
                result.setDeliveryAddress(customerAddress);
                customerAddress.setCustomer(result);
                addressList.remove(customerAddress);
            }
        }
    }

    /**
     * Reads the email element returned by getChild: a uri child wins over a text child, and
     * without either the element's own text is used.
     */
    private void createEmailAddress(Customer result) {
        if (vcardNode.hasChildNamed(Constants.Xcard.EMAIL)) {
            if (vcardNode.getChild(Constants.Xcard.EMAIL).hasChildNamed(Constants.Xcard.URI)) {
                result.setEmailAddress(vcardNode.getChild(Constants.Xcard.EMAIL).getChild(Constants.Xcard.URI).getText());
            }
            else if (vcardNode.getChild(Constants.Xcard.EMAIL).hasChildNamed(Constants.Xcard.TEXT)) {
                result.setEmailAddress(vcardNode.getChild(Constants.Xcard.EMAIL).getChild(Constants.Xcard.TEXT).getText());
            }
            else {
                result.setEmailAddress(vcardNode.getChild(Constants.Xcard.EMAIL).getText());
            }
        }
    }

    /**
     * Uses the same uri-then-text order as email; otherwise each non-blank CDATA child is trimmed
     * and set, so the last one wins. No url element sets the homepage to "", while a url element
     * with none of these leaves it unchanged.
     */
    private void createUrl(Customer result) {
        if (vcardNode.hasChildNamed(Constants.Xcard.URL)) {
            if (vcardNode.getChild(Constants.Xcard.URL).hasChildNamed(Constants.Xcard.URI)) {
                result.setHomepage(vcardNode.getChild(Constants.Xcard.URL).getChild(Constants.Xcard.URI).getText());
            }
            else if (vcardNode.getChild(Constants.Xcard.URL).hasChildNamed(Constants.Xcard.TEXT)) {
                result.setHomepage(vcardNode.getChild(Constants.Xcard.URL).getChild(Constants.Xcard.TEXT).getText());
            }
            else {
                for (XmlNode node : vcardNode.getChild(Constants.Xcard.URL).getChildren()) {
                    if (node.isCdata() && !node.getText().trim().isEmpty()) {
                        result.setHomepage(node.getText().trim());
                    }
                }
            }
        }
        else {
            result.setHomepage("");
        }
    }
}
