/*
 * Finds vouchers by number series and number, by invoice or by financial year, lists all vouchers,
 * and computes the next free number in a voucher number series. The lookup by series and number
 * returns null when nothing matches.
 */
package se.calrelix.venus.core.dao.accounting;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.domain.order.Invoice;

public class JpaVoucherDao extends JpaGenericDao<Voucher, Long> implements VoucherDao {

	public JpaVoucherDao(EntityManager entityManager) {
		super(Voucher.class, entityManager);
	}

	@Override
	public Voucher findByNumberSeriesIdAndNumber(Long numberSeriesId, Integer number) {
		try {
			return (Voucher) this.getManager().createNamedQuery("Voucher.findBySeriesIdAndNumber")
					.setParameter("number", number)
					.setParameter("vnsId", numberSeriesId)
					.getSingleResult();
		} catch (NoResultException ex) {
			return null;
		}
	}
	
	@Override
	public Integer findNextAvailableNumber(VoucherNumberSeries voucherNumberSeries) {
		try {
			// The single result is turned into text and parsed, so it must print as a plain
			// integer. A null result makes toString throw NullPointerException, and the catch
			// turns that into 1.
			return new Integer(this.getManager().createNamedQuery("VoucherNumberSeries.findNextNumberBySeriesId")
													.setParameter("id", voucherNumberSeries.getId())
													.getSingleResult().toString());
		} catch (NullPointerException ex) {
			/*
			 * This exception is thrown when the first voucher in a series is to be created.  
			 */
			return 1;
		}
	}

	@Override
	public List<Voucher> findByInvoice(Invoice invoice) {
		return this.getManager().createNamedQuery("Voucher.findByInvoice").setParameter("invoice", invoice).getResultList();
	}
	
	@Override
	public List<Voucher> findAll() {
		return this.getManager().createNamedQuery("Voucher.findAll").getResultList();
	}
	
	@Override
	public List<Voucher> findByFinancialYearId(Long financialYearId) {
		return this.getManager().createNamedQuery("Voucher.findByFinancialYearId")
		.setParameter("id", financialYearId)
		.getResultList();
	}

}
