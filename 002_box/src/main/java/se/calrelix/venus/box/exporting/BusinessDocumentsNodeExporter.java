/*
 * Wraps a list of business documents in one BUSINESS_DOCUMENTS node, with one child per document
 * in list order.
 */
package se.calrelix.venus.box.exporting;

import java.util.List;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.digitman.lightxml.XmlNode;

class BusinessDocumentsNodeExporter extends DefaultXmlNodeExporter {

    private final List<BusinessDocument> businessDocuments;

    BusinessDocumentsNodeExporter(List<BusinessDocument> businessDocuments) {
        this.businessDocuments = businessDocuments;
    }

    @Override
    public XmlNode getXmlNode() {
        XmlNode result = BoxDocumentNode.BUSINESS_DOCUMENTS.createNode();

        // A document that is not an invoice still adds a child, but that child is empty.
        for (BusinessDocument businessDocument : businessDocuments) {
            result.addChild(new BusinessDocumentNodeExporter(businessDocument).getXmlNode());
        }

        return result;
    }
}
