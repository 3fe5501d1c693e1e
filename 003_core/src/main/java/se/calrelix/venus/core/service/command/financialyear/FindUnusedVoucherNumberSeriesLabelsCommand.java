/*
 * Command that lists the single-letter labels still free for a new voucher number series in one
 * financial year, read through the command's DAO factory.
 */
package se.calrelix.venus.core.service.command.financialyear;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The labels A to Z that no voucher number series of the financial year uses yet.
 */
public class FindUnusedVoucherNumberSeriesLabelsCommand extends AbstractServiceCommand<List<String>> {

    private final Long financialYearId;

    public FindUnusedVoucherNumberSeriesLabelsCommand(Long financialYearId) {
        this.financialYearId = financialYearId;
    }

    @Override
    public List<String> execute() {
        List<String> result = new ArrayList<String>();
        for (char label = 'A'; label <= 'Z'; label++) {
            result.add(String.valueOf(label));
        }
        // A year that is not found leaves all 26 letters. Otherwise each label in use is taken
        // out, so a year with series A and C gets the other 24, still in alphabetical order.
        FinancialYear financialYear = getDaoFactory().getFinancialYearDao().findByPrimaryKey(financialYearId);
        if (financialYear != null) {
            for (VoucherNumberSeries series : financialYear.getVoucherNumberSeriesList()) {
                result.remove(series.getLabel());
            }
        }
        return result;
    }
}
