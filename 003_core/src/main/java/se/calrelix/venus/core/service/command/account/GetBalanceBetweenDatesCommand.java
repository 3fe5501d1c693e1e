/*
 * Returns the summed balance of an account span between two dates, delegating entirely to the
 * account DAO.
 */
package se.calrelix.venus.core.service.command.account;

import java.util.Date;

import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class GetBalanceBetweenDatesCommand  extends AbstractServiceCommand<Double> {

    private final String accountSpan;
    private final Date startDate;
    private final Date endDate;
    
    public GetBalanceBetweenDatesCommand(String accountSpan, Date startDate, Date endDate) {
	this.accountSpan = accountSpan;
	this.startDate = startDate;
	this.endDate = endDate;
    }

    @Override
    public Double execute() {
	// The span string and the date bounds are passed unchanged, and the DAO query interprets them.
	return getDaoFactory().getAccountDao().getAccountSpanBalanceBetweenDates(accountSpan, startDate, endDate);
    }

}
