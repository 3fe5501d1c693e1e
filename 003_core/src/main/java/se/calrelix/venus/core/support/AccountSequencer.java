package se.calrelix.venus.core.support;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.calrelix.venus.core.domain.Account;

/**
 * Expands account spans such as "2610-2618" or "3000-3799,3900" into account numbers, and picks
 * the accounts of a list that fall within spans.
 */
public class AccountSequencer {
	private final List<Account> accounts;

	public AccountSequencer(List<Account> accounts) {
		this.accounts = accounts;
	}

	/**
	 * Each span is a comma-separated list of numbers and "low-high" ranges, both ends included.
	 */
	public static List<String> getAccountNumbers(String... accountSpans) {
		List<String> result = new ArrayList<String>();
		for (String accountSpan : accountSpans) {
			for (String part : accountSpan.split(",")) {
				String[] lowHigh = part.trim().split("-");
				int low = Integer.parseInt(lowHigh[0].trim());
				int high = lowHigh.length > 1 ? Integer.parseInt(lowHigh[1].trim()) : low;
				for (int number = low; number <= high; number++) {
					result.add(String.valueOf(number));
				}
			}
		}
		return result;
	}

	public List<Account> getAccounts(String[] accountSpans) {
		return getAccounts(false, accountSpans);
	}

	/**
	 * The accounts whose number lies in one of the spans, sorted by number when sorted is true.
	 */
	public List<Account> getAccounts(boolean sorted, String[] accountSpans) {
		List<String> numbers = getAccountNumbers(accountSpans);
		List<Account> result = new ArrayList<Account>();
		for (Account account : accounts) {
			if (numbers.contains(account.getNumber())) {
				result.add(account);
			}
		}
		if (sorted) {
			Collections.sort(result, new Comparator<Account>() {
				@Override
				public int compare(Account first, Account second) {
					return first.getNumber().compareTo(second.getNumber());
				}
			});
		}
		return result;
	}
}
