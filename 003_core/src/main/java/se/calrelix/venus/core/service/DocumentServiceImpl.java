/*
 * Builds each report by wrapping its arguments and a helper bean in a command and running it
 * through CommandExecutor with plain execute, without a transaction. The general ledger command
 * gets the DomainProvider and runs under the financial year's fingerprint. The income statement
 * and balance sheet commands get the PuHandlerFactory and run under the organisation's database
 * name.
 */
package se.calrelix.venus.core.service;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.document.GetBalanceSheetReportCommand;
import se.calrelix.venus.core.service.command.document.GetGeneralLedgerCommand;
import se.calrelix.venus.core.service.command.document.GetIncomeStatementCommand;
import se.calrelix.venus.core.service.document.DomainProvider;
import se.calrelix.venus.core.service.support.PuHandlerFactory;

@Service("documentService")
public class DocumentServiceImpl implements DocumentService {

    @Autowired
    private CommandExecutor commandExecutor;

    @Autowired
    private DomainProvider domainProvider;
    
    @Autowired
    private PuHandlerFactory puHandlerFactory;

    @Override
    public String getGeneralLedger(Organisation organisation, FinancialYear financialYear, Date startDate, Date stopDate, List<Account> accounts, boolean includePeriodBalance, String seriesLabels) {
        // financialYear must be non-null because its getFingerprint supplies the execution
        // context; organisation is only handed to the command here.
        return commandExecutor.execute(new GetGeneralLedgerCommand(domainProvider, organisation, financialYear, startDate, stopDate, accounts, includePeriodBalance, seriesLabels), financialYear.getFingerprint());
    }

    @Override
    public String getIncomeStatement(Organisation organisation, FinancialYear financialYear, Date startDate, Date stopDate, Boolean flipSign) {
        // Here the context comes from organisation.getDatabaseName(), so a null organisation
        // throws before the command runs, whereas getGeneralLedger never reads the organisation
        // itself.
        return commandExecutor.execute(new GetIncomeStatementCommand(puHandlerFactory, organisation, financialYear, startDate, stopDate, flipSign), organisation.getDatabaseName());
   }

    @Override
    public String getBalanceSheetReport(Organisation organisation, FinancialYear financialYear, Date startDate, Date stopDate) {
        return commandExecutor.execute(new GetBalanceSheetReportCommand(puHandlerFactory, organisation, financialYear, startDate, stopDate), organisation.getDatabaseName());
    }
}
