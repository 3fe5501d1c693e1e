/*
 * Declares one lookup of voucher number series by financial year id beyond the inherited generic
 * operations.
 */
package se.calrelix.venus.core.dao.accounting;

import java.util.List;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.VoucherNumberSeries;

public interface VoucherNumberSeriesDao extends GenericDao<VoucherNumberSeries, Long> {

	public List<VoucherNumberSeries> getEmptyVoucherNumberSeries(Long financialYearId);

}
