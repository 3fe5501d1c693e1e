/*
 * Adds to the generic JPA DAO one named-query lookup of voucher number series filtered by a
 * financial year id.
 */
package se.calrelix.venus.core.dao.accounting;

import java.util.List;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.VoucherNumberSeries;

public class JpaVoucherNumberSeriesDao extends JpaGenericDao<VoucherNumberSeries, Long> implements VoucherNumberSeriesDao {

	public JpaVoucherNumberSeriesDao(EntityManager entityManager) {
		super(VoucherNumberSeries.class, entityManager);
	}

	@Override
	public List<VoucherNumberSeries> getEmptyVoucherNumberSeries(Long financialYearId) {
		return this.getManager().createNamedQuery("VoucherNumberSeries.findEmptyByFinancialYearId")
				.setParameter("id", financialYearId)
				.getResultList();
	}
	
}
