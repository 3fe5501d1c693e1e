/*
 * Adapts the financial year service to the command layer. Each method builds a command from its
 * arguments and runs it through the injected CommandExecutor under the caller's fingerprint. Three
 * execution modes are used. Plain execute serves lookups and checks, and executeInTransaction
 * serves most writes. executeInSynchronizedTransaction is used only for deleting a year and for
 * the regular save of a year.
 */
package se.calrelix.venus.core.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.financialyear.DeleteFinancialYearCommand;
import se.calrelix.venus.core.service.command.financialyear.DeleteVoucherNumberSeriesCommand;
import se.calrelix.venus.core.service.command.financialyear.FindAllFinancialYearsCommand;
import se.calrelix.venus.core.service.command.financialyear.FindEmptyVoucherNumberSeriesCommand;
import se.calrelix.venus.core.service.command.financialyear.FindFinancialYearCommand;
import se.calrelix.venus.core.service.command.financialyear.FindPreviousFinancialYearCommand;
import se.calrelix.venus.core.service.command.financialyear.FindUnusedVoucherNumberSeriesLabelsCommand;
import se.calrelix.venus.core.service.command.financialyear.FindVoucherNumberSeriesByIdCommand;
import se.calrelix.venus.core.service.command.financialyear.FindVoucherNumberSeriesCommand;
import se.calrelix.venus.core.service.command.financialyear.IsClosedAndNextIsNotClosedCommand;
import se.calrelix.venus.core.service.command.financialyear.IsFirstFinancialYearCommand;
import se.calrelix.venus.core.service.command.financialyear.IsOpenAndPreviousIsClosedCommand;
import se.calrelix.venus.core.service.command.financialyear.ReplaceFinancialYearCommand;
import se.calrelix.venus.core.service.command.financialyear.SaveFinancialYearCommand;
import se.calrelix.venus.core.service.command.financialyear.SaveImportedFinancialYearCommand;
import se.calrelix.venus.core.service.command.financialyear.SaveVoucherNumberSeriesCommand;
import se.calrelix.venus.core.service.command.financialyear.UpdateFinancialYearStatusCommand;

@Service("financialYearService")
public class FinancialYearServiceImpl implements FinancialYearService {

    /**
     * Field-injected by Spring; every method depends on it.
     */
    @Autowired
    private CommandExecutor commandExecutor;

    @Override
    public FinancialYear find(String fingerprint, Long id) {
        return commandExecutor.execute(new FindFinancialYearCommand(id), fingerprint);
    }

    @Override
    public void delete(String fingerprint, Long id) {
        // Uses the synchronized transactional mode, unlike deleteVoucherNumberSeries, so deleting
        // a whole year takes the same path as save.
        commandExecutor.executeInSynchronizedTransaction(new DeleteFinancialYearCommand(id), fingerprint);
    }

    @Override
    public void deleteVoucherNumberSeries(String fingerprint, Long id) {
        commandExecutor.executeInTransaction(new DeleteVoucherNumberSeriesCommand(id), fingerprint);
    }

    @Override
    public Long save(String fingerprint, FinancialYear financialYear) {
        // Shares the synchronized mode with delete, while saveImported and replace below use the
        // ordinary transactional mode.
        return commandExecutor.executeInSynchronizedTransaction(new SaveFinancialYearCommand(financialYear), fingerprint);
    }

    @Override
    public Long saveImported(String fingerprint, FinancialYear financialYear) {
        // Same Long-returning contract as save but without synchronized execution, so imported
        // years do not take that path.
        return commandExecutor.executeInTransaction(new SaveImportedFinancialYearCommand(financialYear), fingerprint);
    }

    @Override
    public Long save(String fingerprint, VoucherNumberSeries voucherNumberSeries) {
        return commandExecutor.executeInTransaction(new SaveVoucherNumberSeriesCommand(voucherNumberSeries), fingerprint);
    }

    @Override
    public Long replace(String fingerprint, FinancialYear financialYear) {
        // Replacement runs in an ordinary transaction and returns the Long the command produces.
        return commandExecutor.executeInTransaction(new ReplaceFinancialYearCommand(financialYear), fingerprint);
    }

    @Override
    public List<FinancialYear> findAll(String fingerprint) {
        return commandExecutor.execute(new FindAllFinancialYearsCommand(), fingerprint);
    }

    @Override
    public List<VoucherNumberSeries> getVoucherNumberSeries(String fingerprint, Long financialYearId) {
        return commandExecutor.execute(new FindVoucherNumberSeriesCommand(financialYearId), fingerprint);
    }

    @Override
    public VoucherNumberSeries findVoucherNumberSeriesById(String fingerprint, Long id) {
        return commandExecutor.execute(new FindVoucherNumberSeriesByIdCommand(id), fingerprint);
    }

    @Override
    public void updateStatus(String fingerprint, Long financialYearId, FinancialYear.Status newStatus) {
        // The new status is passed as a FinancialYear.Status value; the current status is not
        // checked here.
        commandExecutor.executeInTransaction(new UpdateFinancialYearStatusCommand(financialYearId, newStatus), fingerprint);
    }

    @Override
    public boolean isFirstFinancialYear(String fingerprint, Long financialYearId) {
        // The command's result is unboxed into a primitive boolean, so a null result would throw
        // NullPointerException here instead of reaching the caller.
        return commandExecutor.execute(new IsFirstFinancialYearCommand(financialYearId), fingerprint);
    }

    @Override
    public FinancialYear getPreviousFinancialYear(String fingerprint, FinancialYear financialYear) {
        // Takes the whole FinancialYear object rather than an id; the command decides which year
        // counts as the previous one.
        return commandExecutor.execute(new FindPreviousFinancialYearCommand(financialYear), fingerprint);
    }

    @Override
    public List<String> getUnusedVoucherNumberSeriesLabels(String fingerprint, Long financialYearId) {
        return commandExecutor.execute(new FindUnusedVoucherNumberSeriesLabelsCommand(financialYearId), fingerprint);
    }

    @Override
    public List<VoucherNumberSeries> getEmptyVoucherNumberSeries(String fingerprint, Long financialYearId) {
        return commandExecutor.execute(new FindEmptyVoucherNumberSeriesCommand(financialYearId), fingerprint);
    }

    @Override
    public Boolean mayGetOpeningBalance(String fingerprint, Long toFinancialYearId) {
        // The id is taken as toFinancialYearId, the receiving side; the answer comes entirely from
        // IsOpenAndPreviousIsClosedCommand.
        return commandExecutor.execute(new IsOpenAndPreviousIsClosedCommand(toFinancialYearId), fingerprint);
    }

    @Override
    public Boolean maySetOpeningBalance(String fingerprint, Long fromFinancialYearId) {
        // Here the id is taken as fromFinancialYearId, the source side, and is handed to
        // IsClosedAndNextIsNotClosedCommand.
        return commandExecutor.execute(new IsClosedAndNextIsNotClosedCommand(fromFinancialYearId), fingerprint);
    }
}
