/*
 * Declares operations on financial years and their voucher number series: lookups, saves, deletes,
 * status changes and the checks used before opening balances are moved between years. Each method
 * takes a fingerprint string first, naming the data context for the call.
 */
package se.calrelix.venus.core.service;

import java.util.List;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.VoucherNumberSeries;

public interface FinancialYearService {

    void delete(String fingerprint, Long id);

    void deleteVoucherNumberSeries(String fingerprint, Long id);

    FinancialYear find(String fingerprint, Long id);

    List<FinancialYear> findAll(String fingerprint);
    
    VoucherNumberSeries findVoucherNumberSeriesById(String fingerprint, Long id);

    /**
     * The implementation calls this id financialYearId and returns the series for that year.
     */
    List<VoucherNumberSeries> getVoucherNumberSeries(String fingerprint, Long id);

    Long save(String fingerprint, FinancialYear financialYear);
    
    Long saveImported(String fingerprint, FinancialYear financialYear);

    /**
     * Overload of save for a voucher number series; the compiler picks it by argument type.
     */
    Long save(String fingerprint, VoucherNumberSeries voucherNumberSeries);

    Long replace(String fingerprint, FinancialYear financialYear);

    void updateStatus(String fingerprint, Long financialYearId, FinancialYear.Status status);

    boolean isFirstFinancialYear(String fingerprint, Long financialYearId);

    FinancialYear getPreviousFinancialYear(String fingerprint, FinancialYear financialYear);

    List<String> getUnusedVoucherNumberSeriesLabels(String fingerprint, Long financialYearId);

    List<VoucherNumberSeries> getEmptyVoucherNumberSeries(String fingerprint, Long financialYearId);

    /**
     * In the implementation, this method and maySetOpeningBalance read their ids differently: here
     * the id is the receiving year, in maySetOpeningBalance it is the source year.
     */
    Boolean mayGetOpeningBalance(String fingerprint, Long financialYearId);

    Boolean maySetOpeningBalance(String fingerprint, Long financialYearId);
}
