/*
 * Builds a FinancialYear from the begins and ends attributes, then adds its status, preliminary
 * tax, accounting plan and voucher number series. The accounting plan and each series are read by
 * their own importers and linked back to the year. Both directions of each relation are therefore
 * set before the year is returned.
 */
package se.calrelix.venus.box.importing;

import se.calrelix.venus.box.utils.BoxStringUtilities;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

class FinancialYearImporter implements Importer<FinancialYear> {

    private final XmlNode xmlNode;

    FinancialYearImporter(XmlNode xmlNode) {
        this.xmlNode = xmlNode;
    }

    public FinancialYear getDomainObject() {
        FinancialYear resultingFinancialYear = new FinancialYear(
                new DateUtilities(xmlNode.getAttribute("begins")).get(),
                new DateUtilities(xmlNode.getAttribute("ends")).get()
        );
        resultingFinancialYear.setStatus(getBoxStatus());

        if (xmlNode.hasAttribute("preliminary-tax")) {
            // Double.valueOf throws NumberFormatException when the preliminary tax is not a
            // number.
            resultingFinancialYear.setPreliminaryTax(Double.valueOf(xmlNode.getAttribute("preliminary-tax")));
        }

        if (xmlNode.hasChildNamed("accounts")) {
            AccountingPlan accountingPlan = new AccountingPlanImporter(xmlNode.getChild("accounts")).getDomainObject();
            accountingPlan.setFinancialYear(resultingFinancialYear);
            resultingFinancialYear.setAccountingPlan(accountingPlan);
        }
        if (xmlNode.hasChildNamed("vouchers")) {
            // Only the voucher-number-series children of the vouchers element are read; other
            // children there are ignored.
            for (XmlNode voucherNumberSeriesNode : xmlNode.getChild("vouchers").getChildren("voucher-number-series")) {
                VoucherNumberSeries series = new VoucherNumberSeriesImporter(voucherNumberSeriesNode).getDomainObject();
                series.setFinancialYear(resultingFinancialYear);
                resultingFinancialYear.addVoucherNumberSeries(series);
            }
        }

        return resultingFinancialYear;
    }

    private FinancialYear.Status getBoxStatus() {
        // Without a status attribute the year gets FinancialYear.DEFAULT_STATUS. Otherwise the
        // text, after toScreamingCaps, must match a Status constant, or valueOf throws
        // IllegalArgumentException.
        FinancialYear.Status result = FinancialYear.DEFAULT_STATUS;
        if (xmlNode.hasAttribute("status")) {
            result = FinancialYear.Status.valueOf(new BoxStringUtilities(xmlNode.getAttribute("status")).toScreamingCaps());
        }
        return result;
    }
}
