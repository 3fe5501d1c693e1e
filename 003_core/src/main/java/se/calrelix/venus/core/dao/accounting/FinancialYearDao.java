/*
 * Declares lookups of financial years by exact start and stop dates or by a single date, plus a
 * query that returns every year.
 */
package se.calrelix.venus.core.dao.accounting;

import java.util.Date;
import java.util.List;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.FinancialYear;

public interface FinancialYearDao extends GenericDao<FinancialYear, Long> {
	
	public FinancialYear findByDates(Date startDate, Date stopDate);

	public FinancialYear findByDate(Date date);
	
	public List<FinancialYear> findAll();

}
