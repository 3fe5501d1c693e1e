/*
 * Writes the common event fields onto a BUSINESS_EVENT node: the date always, and the message only
 * when it is non-empty. Callers such as the invoice exporter add further attributes to the
 * returned node.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.ledger.BusinessEvent;
import se.digitman.lightxml.XmlNode;

class BusinessEventNodeExporter extends DefaultXmlNodeExporter {

    private final BusinessEvent event;

    BusinessEventNodeExporter(BusinessEvent event) {
        this.event = event;
    }

    @Override
    public XmlNode getXmlNode() {

        XmlNode result = BoxDocumentNode.BUSINESS_EVENT.createNode();

        result.addAttribute("date", event.getDate());
        if (event.getMessage() != null && event.getMessage().equals("") == false) {
            result.addAttribute("message", event.getMessage());
        }

        return result;
    }
}
