/*
 * Turns a ledger event node into a BusinessEvent. Only the "Invoicing" data type is handled; any
 * other data type returns null, so callers must expect a null result.
 */
package se.calrelix.venus.box.importing;

import se.calrelix.venus.core.domain.ledger.BusinessEvent;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.OrderEntityFactory;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

class BusinessEventImporter implements Importer<BusinessEvent> {

    private final XmlNode node;

    BusinessEventImporter(XmlNode node) {
        this.node = node;
    }

    public BusinessEvent getDomainObject() {
        BusinessEvent result = null;
        if (node.getAttribute("data-type").equals("Invoicing")) {
            InvoicingEvent.Type invoicingEventType = null;
            if (node.hasAttribute("type") && !node.getAttribute("type").equals("")) {
                // The attribute is matched against each constant's toString, not its name. No
                // match, or an empty or absent attribute, leaves the event type null.
                for (InvoicingEvent.Type type : InvoicingEvent.Type.values()) {
                    if (type.toString().equals(node.getAttribute("type"))) {
                        invoicingEventType = type;
                        break;
                    }
                }
            }
            // The event gets a fresh invoice from the factory, not one looked up from the node.
            Invoice invoice = OrderEntityFactory.createInvoice();
            Double amount = Double.valueOf(node.getAttribute("amount"));
            result = new InvoicingEvent(invoice, invoicingEventType, amount);
            result.setDate(new DateUtilities(node.getAttribute("date")).get());
            // An empty message is not set on the event.
            if (node.hasAttribute("message") && !node.getAttribute("message").equals("")) {
                result.setMessage(node.getAttribute("message"));
            }
        }
        return result;
    }
}
