/*
 * Implements the account service as a thin adapter. Every method packs its arguments into a
 * dedicated command object and passes it, with the caller's fingerprint, to the injected
 * CommandExecutor, returning whatever the command yields. Choosing the executor method is the only
 * logic here. Saving, deleting, transferring balances and the lookup by number and plan go through
 * executeInTransaction; the remaining queries go through plain execute. No state is kept between
 * calls besides the executor reference.
 */
package se.calrelix.venus.core.service;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.account.DeleteAccountCommand;
import se.calrelix.venus.core.service.command.account.FindAccountByNumberAndAccountingPlanCommand;
import se.calrelix.venus.core.service.command.account.FindAccountsByAccountingPlanIdAndBlockedStatusCommand;
import se.calrelix.venus.core.service.command.account.FindAccountsByAccountingPlanIdCommand;
import se.calrelix.venus.core.service.command.account.FindAccountsByFinancialYearIdAndAccountNumberIntervalCommand;
import se.calrelix.venus.core.service.command.account.FindAccountsByFinancialYearIdCommand;
import se.calrelix.venus.core.service.command.account.FindRegistrationGuideAccountsByAccountingPlanCommand;
import se.calrelix.venus.core.service.command.account.GetBalanceBetweenDatesCommand;
import se.calrelix.venus.core.service.command.account.GetBalancesUpToPeriodCommand;
import se.calrelix.venus.core.service.command.account.GetPeriodBalancesByAccountSpan;
import se.calrelix.venus.core.service.command.account.IsAccountRemovableCommand;
import se.calrelix.venus.core.service.command.account.IsAccountingPlanEuBasCompatibleCommand;
import se.calrelix.venus.core.service.command.account.SaveAccountCommand;
import se.calrelix.venus.core.service.command.account.TransferBalancesFromPreviousFinancialYearCommand;

/**
 * Registered as a Spring bean under the name accountService, so other beans can look it up by that
 * name.
 */
@Service("accountService")
public class AccountServiceImpl implements AccountService {

    /**
     * Field-injected by Spring. An instance created with new outside the container has a null
     * executor, and every method would then throw NullPointerException.
     */
    @Autowired
    private CommandExecutor commandExecutor;

    @Override
    public Account findByNumberAndAccountingPlan(String fingerprint, String number, AccountingPlan accountingPlan, boolean ownAccount) {
        // Unlike the other lookups, this runs through executeInTransaction, so the read takes the
        // same transactional path as the writes below.
        return commandExecutor.executeInTransaction(new FindAccountByNumberAndAccountingPlanCommand(number, accountingPlan, ownAccount), fingerprint);
    }

    @Override
    public List<Account> findAccountsByAccountingPlanId(String fingerprint, Long accountingPlanId) {
        // The list is returned as the command produced it; no filtering or copying happens here.
        return commandExecutor.execute(new FindAccountsByAccountingPlanIdCommand(accountingPlanId), fingerprint);
    }

    @Override
    public List<Account> findAccountsByAccountingPlanIdAndBlockedStatus(String fingerprint, Long accountingPlanId, Boolean blocked) {
        // The blocked flag is a boxed Boolean passed straight to the command, so any handling of
        // null is left to that command.
        return commandExecutor.execute(new FindAccountsByAccountingPlanIdAndBlockedStatusCommand(accountingPlanId, blocked), fingerprint);   
    }
    
    @Override
    public List<Account> findAccountsByFinancialYearId(String fingerprint, Long financialYearId) {
        return commandExecutor.execute(new FindAccountsByFinancialYearIdCommand(financialYearId), fingerprint);
    }

    @Override
    public List<Account> findAccountsByFinancialYearIdAndAccountNumberInterval(String fingerprint, Long financialYearId, String startNumber, String endNumber) {
        return commandExecutor.execute(new FindAccountsByFinancialYearIdAndAccountNumberIntervalCommand(financialYearId, startNumber, endNumber), fingerprint);
    }

    @Override
    public Boolean isEuBasCompatible(String fingerprint, Long accountingPlanId) {
        return commandExecutor.execute(new IsAccountingPlanEuBasCompatibleCommand(accountingPlanId), fingerprint);
    }

    @Override
    public List<Account> getRegistrationGuideAccountsByAccountingPlan(String fingerprint, AccountingPlan accountingPlan) {
        return commandExecutor.execute(new FindRegistrationGuideAccountsByAccountingPlanCommand(accountingPlan), fingerprint);
    }

    @Override
    public Long saveAccount(String fingerprint, Account account) {
        // The Long produced by the command is passed back unchanged.
        return commandExecutor.executeInTransaction(new SaveAccountCommand(account), fingerprint);
    }

    @Override
    public Boolean isRemovable(String fingerprint, Account account) {
        // Removability is answered by its own command and is not consulted by deleteAccount here,
        // so callers that need the check call isRemovable first.
        return commandExecutor.execute(new IsAccountRemovableCommand(account), fingerprint);
    }
    
    @Override
    public void deleteAccount(String fingerprint, Account account) {
        commandExecutor.executeInTransaction(new DeleteAccountCommand(account), fingerprint);
    }
    
    @Override
    public List<Double> getBalancesByPeriod(String fingerprint, String accountNumberInterval, Long financialYearId) {
        return commandExecutor.execute(new GetPeriodBalancesByAccountSpan(accountNumberInterval, financialYearId), fingerprint);
    }

    @Override
    public Double getBalanceBetweenDates(String fingerprint, String accountNumberSpan, Date startDate, Date endDate) {
        // The interface names the last argument stopDate and this method calls it endDate; both
        // dates reach the command in the same order.
        return commandExecutor.execute(new GetBalanceBetweenDatesCommand(accountNumberSpan, startDate, endDate), fingerprint);
    }

    @Override
    public Map<String, Double> getBalancesUpToPeriod(String fingerprint, List<String> accountNoSpans, Long financialYearId, int period) {
        // The period int is forwarded as is; no range check on it happens here.
        return commandExecutor.execute(new GetBalancesUpToPeriodCommand(accountNoSpans, financialYearId, period), fingerprint);
    }

    @Override
    public void transferBalancesFromPreviousFinancialYear(String fingerprint, Long financialYearId) {
        // Runs in a transaction like the other writes. Only the target year's id is passed, so the
        // command itself locates the previous year.
        commandExecutor.executeInTransaction(new TransferBalancesFromPreviousFinancialYearCommand(financialYearId), fingerprint);
    }
}
