/*
 * Exports a business document as a BUSINESS_DOCUMENT node, and only invoices get content. For an
 * invoice, its header fields become attributes. Each invoicing event becomes a child that
 * BusinessEventNodeExporter builds and this class then extends with invoicing-specific attributes.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.box.utils.BoxStringUtilities;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.digitman.lightxml.XmlNode;

class BusinessDocumentNodeExporter extends DefaultXmlNodeExporter {

    private final BusinessDocument businessDocument;

    BusinessDocumentNodeExporter(BusinessDocument businessDocument) {
        this.businessDocument = businessDocument;
    }

    @Override
    public XmlNode getXmlNode() {

        XmlNode result = BoxDocumentNode.BUSINESS_DOCUMENT.createNode();

        // Any document that is not an Invoice yields an empty BUSINESS_DOCUMENT node.
        if (businessDocument instanceof Invoice) {
            Invoice invoice = (Invoice) businessDocument;

            result.addAttribute("number", invoice.getNumber());
            result.addAttribute("invoice-date", invoice.getInvoiceDate());
            result.addAttribute("due-date", invoice.getDueDate());
            // The enum constant's name is converted by toXmlString before it is written.
            result.addAttribute("type", new BoxStringUtilities(invoice.getType().name()).toXmlString());

            // Only the order number is checked for null here; the other header values are passed
            // to addAttribute whatever they hold.
            if (invoice.getOrderNumber() != null) {
                result.addAttribute("order-number", invoice.getOrderNumber());
            }

            result.addAttribute("reference", invoice.getReference());
            result.addAttribute("tax-message", invoice.getTaxMessage());

            for (InvoicingEvent event : invoice.getEvents()) {
                XmlNode eventNode = new BusinessEventNodeExporter(event).getXmlNode();

                // The shared event exporter supplies date and message. Here data-type is fixed to
                // Invoicing, amount and account number are added only when set, and type is always
                // added.
                eventNode.addAttribute("data-type", "Invoicing");
                if (event.getAmount() != null) {
                    eventNode.addAttribute("amount", String.valueOf(event.getAmount()));
                }
                if (event.getAccountNumber() != null) {
                    eventNode.addAttribute("account-number", event.getAccountNumber());
                }
                eventNode.addAttribute("type", event.getType().toString());

                result.addChild(eventNode);
            }
        }
        return result;
    }
}
