/*
 * Declares voucher lookups by number series and number, by invoice and by financial year, plus the
 * next free number in a series. The JPA implementation returns 1 for a series that has no
 * vouchers.
 */
package se.calrelix.venus.core.dao.accounting;

import java.util.List;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.domain.order.Invoice;

public interface VoucherDao extends GenericDao<Voucher, Long> {

	public Voucher findByNumberSeriesIdAndNumber(Long numberSeriesId, Integer number);

	public Integer findNextAvailableNumber(VoucherNumberSeries voucherNumberSeries);

	public List<Voucher> findByInvoice(Invoice invoice);

	public List<Voucher> findByFinancialYearId(Long financialYearId);
	
}
