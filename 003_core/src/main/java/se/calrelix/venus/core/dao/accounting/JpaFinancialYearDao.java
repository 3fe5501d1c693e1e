/*
 * Looks up financial years through named queries and binds dates as TemporalType.DATE, so any time
 * of day is dropped from the parameter.
 */
package se.calrelix.venus.core.dao.accounting;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TemporalType;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.FinancialYear;

public class JpaFinancialYearDao extends JpaGenericDao<FinancialYear, Long> implements FinancialYearDao {

	public JpaFinancialYearDao(EntityManager entityManager) {
		super(FinancialYear.class, entityManager);
	}

	@Override
	public FinancialYear findByDates(Date startDate, Date stopDate) {
		// getSingleResult throws NoResultException when no year matches and
		// NonUniqueResultException when several match, and neither is caught here.
		Query query = this.getManager().createNamedQuery("FinancialYear.findByDates");
		return (FinancialYear) query.setParameter("startDate", startDate, TemporalType.DATE)
				.setParameter("stopDate", stopDate, TemporalType.DATE)
				.getSingleResult();		
	}

	@Override
	public FinancialYear findByDate(Date date) {
		// A date that matches no year throws instead of returning null.
		return (FinancialYear) this.getManager().createNamedQuery("FinancialYear.findByDate")
				.setParameter("date", date, TemporalType.DATE)
				.getSingleResult();	
	}

	@Override
	public List<FinancialYear> findAll() {
		return new ArrayList<>(this.getManager().createNamedQuery("FinancialYear.findAll")
				.getResultList());
	}

}
