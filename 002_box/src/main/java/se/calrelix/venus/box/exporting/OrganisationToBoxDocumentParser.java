package se.calrelix.venus.box.exporting;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.digitman.lightxml.XmlDocument;
import se.digitman.util.DateUtilities;

/**
 * Builds the box document of an organisation: all its financial years, or only the stored year
 * with the same start and stop dates as the given one.
 */
public class OrganisationToBoxDocumentParser {

	private final Organisation organisation;
	private final FinancialYear financialYear;

	public OrganisationToBoxDocumentParser(Organisation organisation) {
		this(organisation, null);
	}

	public OrganisationToBoxDocumentParser(Organisation organisation, FinancialYear financialYear) {
		this.organisation = organisation;
		this.financialYear = financialYear;
	}

	public XmlDocument process() {
		Session session = HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName());
		List<FinancialYear> financialYears = new ArrayList<FinancialYear>();
		for (FinancialYear storedYear : session.getFinancialYearService().findAll()) {
			if (financialYear == null || (new DateUtilities(storedYear.getStartDate()).equalsDate(financialYear.getStartDate())
					&& new DateUtilities(storedYear.getStopDate()).equalsDate(financialYear.getStopDate()))) {
				// The years come without their vouchers; each series gets them from the voucher service.
				for (VoucherNumberSeries series : storedYear.getVoucherNumberSeriesList())
					series.setVouchers(session.getVoucherService().getVouchers(storedYear.getId(), series.getLabel()));
				financialYears.add(storedYear);
			}
		}
		return new XmlDocument(new BoxNodeExporter(organisation, financialYears).getXmlNode());
	}

}
