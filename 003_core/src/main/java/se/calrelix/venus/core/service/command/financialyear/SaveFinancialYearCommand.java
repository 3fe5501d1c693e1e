/*
 * Validates a financial year against its neighbouring years and saves it. execute first runs
 * checkValidState, which finds the previous and next years and throws a ServiceException when the
 * years do not follow each other day by day or when their statuses clash. It leaves those
 * neighbours in the previousYear and nextYear fields. createCopy then reads those fields, so the
 * two steps must run in this order, and builds the entity that is saved: a new year for new input,
 * or the stored year for an existing id.
 */
package se.calrelix.venus.core.service.command.financialyear;

import java.util.Date;
import java.util.List;

import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.exception.ServiceException;

public class SaveFinancialYearCommand extends AbstractServiceCommand<Long> {

    private final FinancialYear financialYear;
    /**
     * Set by checkValidState and read by createCopy; both stay null when no neighbour is found.
     */
    private FinancialYear previousYear = null;
    private FinancialYear nextYear = null;

    public SaveFinancialYearCommand(FinancialYear financialYear) {
        this.financialYear = financialYear;
    }

    @Override
    public Long execute() {
        checkValidState();
        FinancialYear result = createCopy(financialYear, previousYear);
        getDaoFactory().getFinancialYearDao().save(result);
        return result.getId();
    }
    
    @Override
    public Object getSynchronizationObject() {
        return null;
    }   
    
    private void checkValidState() {
        List<FinancialYear> siblings = getDaoFactory().getFinancialYearDao().findAll();
        // With no stored years there is nothing to check against.
        if (siblings.isEmpty()) {
            return;
        }
        if (isNew()) {
            // A new year has no place in the list yet, so its neighbours are found by date: a year
            // that starts the day after this one stops, or one that stops the day before this one
            // starts.
            for (FinancialYear sibling : siblings) {
                if (isNextYear(sibling)) {
                    nextYear = sibling;
                } else if(isPreviousYear(sibling)) {
                    previousYear =  sibling;
                }
            }
            // For neighbours found this way the day check always passes, so only the status rule
            // can throw.
            checkVersusPrevious(previousYear);
            checkVersusNext(nextYear);
        } else {
            // A stored year's neighbours are the entries just before and after it in findAll
            // order. With a single stored year no check runs; if the id is absent from the list,
            // the neighbours stay null and the checks pass.
            if (siblings.size() > 1){
                for (int i = 0; i < siblings.size(); i++){
                    if (siblings.get(i).getId().equals(financialYear.getId())){
                        if (i > 0){
                            previousYear = siblings.get(i - 1);
                        }
                        if (siblings.size() > i + 1){
                            nextYear = siblings.get(i + 1);
                        }
                        break;
                    }
                }
                checkVersusPrevious(previousYear);
                checkVersusNext(nextYear);
            }
        }
    }

    private void checkVersusPrevious(FinancialYear previous) {
        if (previous == null) {
            return;
        }
        // The previous year must stop exactly one day before this one starts; for example, a stop
        // on the 31st and a start on the 1st give -1.
        if (getDiffInDays(previous.getStopDate(), financialYear.getStartDate()) != -1) {
            throw new ServiceException("Räkenskapsåren ligger ej direkt efter varandra", null);
        }
        // The pair is accepted when the previous year is CLOSED or this year is OPEN; in any other
        // case the exception below is thrown.
        if (previous.getStatus() == FinancialYear.Status.CLOSED || financialYear.getStatus() == FinancialYear.Status.OPEN) {
            return;
        }
        throw new ServiceException("Räkenskapsår måste vara öppna tills föregående år är avslutat", null);
    }

    private void checkVersusNext(FinancialYear next) {
        if (next == null) {
            return;
        }
        // Mirrors the check above: this year must stop exactly one day before the next year
        // starts.
        if (getDiffInDays(financialYear.getStopDate(), next.getStartDate()) != -1) {
            throw new ServiceException("Räkenskapsåren ligger ej direkt efter varandra", null);
        }
        // Passes when this year is CLOSED or the next year is OPEN, so a year that is not CLOSED
        // cannot come before a year that is not OPEN.
        if (financialYear.getStatus() == FinancialYear.Status.CLOSED || next.getStatus() == FinancialYear.Status.OPEN) {
            return;
        }
        throw new ServiceException("Räkenskapsår får ej öppnas om efterföljande år är avslutat", null);
    }

    private boolean isNew(){
        return financialYear.getId() == null;
    }

    /**
     * For an existing id, the stored entity is loaded and only its dates, status and preliminary
     * tax are overwritten; its series and accounting plan stay as stored. A new year gets newly
     * created series and a copied accounting plan.
     */
    private FinancialYear createCopy(FinancialYear source, FinancialYear previousYear) {
        FinancialYear destination;

        if (source.getId() != null) {
            destination = getDaoFactory().getFinancialYearDao().findByPrimaryKey(source.getId());
        } else {
            destination = new FinancialYear();
            // Create proper number series
            if (previousYear == null) {
                // The first year, creates voucher number series A
                VoucherNumberSeries series = new VoucherNumberSeries("A", "Huvudbok");
                destination.addVoucherNumberSeries(series);
                series.setFinancialYear(destination);
            } else {
                // Not the first year, created voucher number series as previous year
                FinancialYear previous = getDaoFactory().getFinancialYearDao().findByPrimaryKey(previousYear.getId());
                // Each series of the previous year is recreated with the same label and name and
                // linked to the new year in both directions; ids are not copied.
                for(VoucherNumberSeries sourceSeries : previous.getVoucherNumberSeriesList()) {
                    VoucherNumberSeries series = new VoucherNumberSeries(sourceSeries.getLabel(), sourceSeries.getName());
                    destination.addVoucherNumberSeries(series);
                    series.setFinancialYear(destination);
                }
            }
        }

        // Create proper accounting plan
        if (source.getId() == null) {
            AccountingPlan accountingPlanSource;

            // The plan comes from the input's own plan, else from the previous year's, else from
            // the next year's; if none of these exists, the save fails.
            if (source.getAccountingPlan() != null) {
                accountingPlanSource = source.getAccountingPlan();
            } else if (previousYear != null) {
                accountingPlanSource = previousYear.getAccountingPlan();
            } else if (previousYear == null && nextYear != null) {
                // In case of adding a financial year in the beginning and accounting plan is missing
                accountingPlanSource = nextYear.getAccountingPlan();
            } else {
                throw new ServiceException("Kontoplan saknas", null);
            }
            AccountingPlan destinationAP = new AccountingPlan();
            // The new year always gets its own AccountingPlan instance, filled by Utilities.copy,
            // instead of sharing the source plan.
            Utilities.copy(accountingPlanSource, destinationAP);
            destination.setAccountingPlan(destinationAP);
        }

        destination.setStartDate(source.getStartDate());
        // A null status leaves the destination's current status untouched.
        if (source.getStatus() != null) {
            destination.setStatus(source.getStatus());
        }
        destination.setStopDate(source.getStopDate());
        destination.setPreliminaryTax(source.getPreliminaryTax());

        return destination;

    }

    private boolean isNextYear(FinancialYear sibling) {
        // The sibling starts the day after this financial year stops
        boolean isNextYear = false;
        if (getDiffInDays(sibling.getStartDate(), financialYear.getStopDate()) == 1) {
            isNextYear = true;
        }
        return isNextYear;
    }

    private boolean isPreviousYear(FinancialYear sibling) {
        // This financial year starts the day after the sibling stops
        boolean isPreviousYear = false;
        if (getDiffInDays(financialYear.getStartDate(), sibling.getStopDate()) == 1) {
            isPreviousYear = true;
        }
        return isPreviousYear;
    }

    /**
     * Returns d1 minus d2 in whole days, rounded, so an offset of a few hours still counts as a
     * full day: 23 hours gives 0.958, which rounds to 1. The sign follows the order of the
     * arguments.
     */
    private int getDiffInDays(Date d1, Date d2) {
        long diff = d1.getTime() - d2.getTime();
        float numberOfDays = diff / 86400000f;
        return Math.round(numberOfDays);
    }
}
