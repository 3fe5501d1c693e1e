package se.calrelix.venus.box.importing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.box.BoxLocale;
import se.calrelix.venus.core.domain.customer.CustomerAddress;
import se.calrelix.venus.core.domain.customer.CustomerEntityFactory;
import se.calrelix.venus.core.domain.support.Country;
import se.digitman.lightxml.XmlNode;

class CustomerAddressImporter implements Importer<CustomerAddress> {

    private final XmlNode xmlNode;

    CustomerAddressImporter(XmlNode xmlNode) {
        this.xmlNode = xmlNode;
    }

    public CustomerAddress getDomainObject() {
        CustomerAddress resultingAddress = CustomerEntityFactory.createAddress(xmlNode.getAttribute("label"));

        // counter is the next free line slot, from 1 to 3; a value above 3 means every slot is
        // taken.
        int counter = 1;
        if (xmlNode.getChild(BoxDocumentNode.CONTACT.getNodeName()) != null) {
            resultingAddress.setLine1(xmlNode.getChild(BoxDocumentNode.CONTACT.getNodeName()).getText());
            counter++;
        }
        if (xmlNode.getChild(BoxDocumentNode.ADDRESS_LINE.getNodeName()) != null) {
            List<AddressLine> lines = new ArrayList<AddressLine>();
            // i is the position among all address-line children, empty ones included. It becomes
            // the sort key when line-number is absent or empty.
            int i = 0;
            for (XmlNode addressLineNode : xmlNode.getChildren(BoxDocumentNode.ADDRESS_LINE.getNodeName())) {
                // Lines with empty text are dropped but still advance i, so the lines after them
                // keep their positions.
                if (!addressLineNode.getText().equals("")) {
                    String lineNumber = addressLineNode.getAttribute("line-number");
                    lines.add(new AddressLine(addressLineNode.getText(),
                            (lineNumber != null && !lineNumber.equals("") ? lineNumber : String.valueOf(i)))
                    );
                }
                i++;
            }
            if (!lines.isEmpty()) {
                Collections.sort(lines);
                for (AddressLine addressLine : lines) {
                    if (counter == 1) {
                        resultingAddress.setLine1(addressLine.getLine());
                    }
                    else if (counter == 2) {
                        resultingAddress.setLine2(addressLine.getLine());
                    }
                    else if (counter == 3) {
                        resultingAddress.setLine3(addressLine.getLine());
                    }
                    counter++;
                }
            }
        }
        if (xmlNode.getChild(BoxDocumentNode.ZIP.getNodeName()) != null) {
            resultingAddress.setZip(xmlNode.getChild(BoxDocumentNode.ZIP.getNodeName()).getText());
        }
        if (xmlNode.getChild(BoxDocumentNode.CITY.getNodeName()) != null) {
            resultingAddress.setCity(xmlNode.getChild(BoxDocumentNode.CITY.getNodeName()).getText());
        }

        // A missing country child has getChild return null, so the NullPointerException sends both
        // attempts to the fallback and SE is used. A text that is no code, e.g. 'Sverige', is
        // looked up as a country name.
        try {
            resultingAddress.setCountry(
                    Country.valueOf(xmlNode.getChild("country").getText().toUpperCase(BoxLocale.getDefaultLocale()))
            );
        } catch (NullPointerException | IllegalArgumentException ex) {
            try {
                resultingAddress.setCountry(Country.getByName(xmlNode.getChild("country").getText()));
            }
            catch (NullPointerException nex) {
                resultingAddress.setCountry(Country.SE);
            }
            // A text that is neither a code nor a name still fails the import.
            if (resultingAddress.getCountry() == null) {
                throw ex;
            }
        }
        return resultingAddress;
    }

    /**
     * Pairs an address line's text with its sort key so the lines can be ordered before they fill
     * the slots.
     */
    private class AddressLine implements Comparable<AddressLine> {

        private final String line;
        private final String lineNumber;

        AddressLine(String line, String lineNumber) {
            this.line = line;
            this.lineNumber = lineNumber;
        }

        String getLine() {
            return line;
        }

        String getLineNumber() {
            return lineNumber;
        }

        /**
         * Line numbers are compared as text, so "1" comes before "2" but "10" also comes before
         * "2". Equal line numbers fall back to ordering by the line text.
         */
        public int compareTo(AddressLine other) {
            int result = getLineNumber().compareTo(other.getLineNumber());
            return result != 0 ? result : getLine().compareTo(other.getLine());
        }
    }
}
