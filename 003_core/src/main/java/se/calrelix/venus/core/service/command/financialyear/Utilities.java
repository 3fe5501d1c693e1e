/*
 * Helpers shared by financial year commands: they stamp a fingerprint on one or many financial
 * years, and they copy accounting plans and accounts field by field. Copying a plan builds fresh
 * Account objects through the three-argument account copy, leaving balances out, then points each
 * one at the destination plan and replaces the destination's account list with them.
 */
package se.calrelix.venus.core.service.command.financialyear;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.domain.FinancialYear;

/**
 * Common operations for financial year commands. 
 */
public class Utilities {
	/* general methods */
	static void storeFingerprint(List<FinancialYear> financialYears, String fingerprint) {
		// Every year in the list gets the same fingerprint, and an empty list changes nothing.
		for (FinancialYear financialYear : financialYears) {
			storeFingerprint(financialYear, fingerprint);
		}
	}
	
	static void storeFingerprint(FinancialYear financialYear, String fingerprint) {
		financialYear.setFingerprint(fingerprint);
	}

	public static void copy(AccountingPlan source, AccountingPlan destination) {
		if (source.getType() != null) {
			destination.setType(source.getType());
		}
		destination.setName(source.getName());

		ArrayList<Account> accounts = new ArrayList<Account>();
		ArrayList<Account> sourceAccounts = new ArrayList<Account>(source.getAccounts());
		for (Account sourceAccount : sourceAccounts) {
			Account destinationAccount = new Account();
			copy(sourceAccount, destinationAccount, false);
			// The account copy sets the source account's plan, so this line must come after it to
			// attach each new account to the destination plan instead.
			destinationAccount.setAccountingPlan(destination);
			accounts.add(destinationAccount);
		}
		destination.setAccounts(accounts);
	}

	public static void copy(Account source, Account destination) {
		copy(source, destination, true);
	}

	public static void copy(Account source, Account destination, boolean copyBalance) {
		destination.setDescription(source.getDescription());
		destination.setUnit(source.getUnit());
		destination.setNumber(source.getNumber());
		// The opening balance is copied only when asked for and when the destination, which
		// already has the copied number, is a balance account; otherwise its opening balance is
		// left as it was.
		if (copyBalance && destination.isBalanceAccount()) {
			destination.setOpeningBalance(source.getPersistentOpeningBalance());
		}
		destination.setName(source.getName());
		destination.setBlocked(source.isBlocked());
		destination.setAccountingPlan(source.getAccountingPlan());
	}
}
