/*
 * Builds an Invoice from the attributes of one XML node. Each attribute is copied only when it is
 * present, so an absent one leaves the value the factory-made invoice started with. Numbers and
 * dates are parsed straight from the attribute text, so a malformed value ends the import with the
 * parse exception.
 */
package se.calrelix.venus.box.importing;

import se.calrelix.venus.box.utils.BoxStringUtilities;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.OrderEntityFactory;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

class BusinessDocumentImporter implements Importer<Invoice> {

    private final XmlNode node;

    BusinessDocumentImporter(XmlNode node) {
        this.node = node;
    }

    public Invoice getDomainObject() {
        Invoice result = OrderEntityFactory.createInvoice();
        if (node.hasAttribute("number")) {
            // Integer.valueOf throws NumberFormatException on text that is not an integer,
            // including an empty attribute.
            result.setNumber(Integer.valueOf(node.getAttribute("number")));
        }
        if (node.hasAttribute("invoice-date")) {
            result.setInvoiceDate(new DateUtilities(node.getAttribute("invoice-date")).get());
        }
        if (node.hasAttribute("due-date")) {
            result.setDueDate(new DateUtilities(node.getAttribute("due-date")).get());
        }
        // Empty text and the literal text "null" both count as no order number; Integer.valueOf
        // would reject either one.
        if (node.hasAttribute("order-number") && !node.getAttribute("order-number").equals("") && !node.getAttribute("order-number").equals("null")) {
            result.setOrderNumber(Integer.valueOf(node.getAttribute("order-number")));
        }
        if (node.hasAttribute("reference")) {
            result.setReference(node.getAttribute("reference"));
        }
        if (node.hasAttribute("shipping-rate")) {
            result.setShipping(Double.valueOf(node.getAttribute("shipping-rate")));
        }
        if (node.hasAttribute("tax-message")) {
            result.setTaxMessage(node.getAttribute("tax-message"));
        }
        if (node.hasAttribute("type")) {
            // The text passes through toScreamingCaps before Type.valueOf, which throws
            // IllegalArgumentException when no constant matches.
            result.setType(BusinessDocument.Type.valueOf(new BoxStringUtilities(node.getAttribute("type")).toScreamingCaps()));
        }
        return result;
    }
}
