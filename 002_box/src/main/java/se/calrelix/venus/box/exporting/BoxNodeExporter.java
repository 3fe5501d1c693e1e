/*
 * Builds the root BOX node of an export: an identifiers child first, then an organisation child
 * that also covers the given financial years.
 */
package se.calrelix.venus.box.exporting;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.digitman.lightxml.XmlNode;

class BoxNodeExporter extends DefaultXmlNodeExporter {

    Organisation organisation;
    List<FinancialYear> financialYears = new ArrayList<>();

    BoxNodeExporter(Organisation organisation, List<FinancialYear> financialYears) {
        this.organisation = organisation;
        // Copies the entries into its own list, so adding or removing years in the caller's list
        // afterwards does not change what is exported.
        this.financialYears.addAll(financialYears);
    }

    @Override
    public XmlNode getXmlNode() {

        XmlNode result = BoxDocumentNode.BOX.createNode();

        XmlNode identNode = new IdentifiersNodeExporter().getXmlNode();
        result.addChild(identNode);

        XmlNode organisationNode = new OrganisationNodeExporter(organisation, financialYears).getXmlNode();
        result.addChild(organisationNode);

        return result;
    }
}
