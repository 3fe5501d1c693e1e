package se.calrelix.venus.core.service.document;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import se.calrelix.venus.core.domain.Voucher;

public class AssemblerUtils {
	
	/**
	 * Shared by every caller; it prints with Swedish separators, at least two and at most three
	 * decimals (the number-instance default).
	 */
	static final NumberFormat formatter;
	static final NumberFormat DEFAULT_FORMATER = new DecimalFormat("0.00");
	static final int NONE = 0;
	static final int TRUNC = 1;
	public static final int ROUND = 2;
		
	static {
		Locale locale = new Locale("sv", "SE");
		formatter = NumberFormat.getNumberInstance(locale);
		formatter.setCurrency(Currency.getInstance(locale));
		formatter.setMinimumFractionDigits(2);
	}
	
	
	
	/**
	 * Same as formatBalance(balance, ROUND).
	 */
	public String formatBalance(Double balance) {
		return formatBalance(balance, ROUND);
	}
	
	/**
	 * NONE and ROUND pick a format. Every other operator value, TRUNC included, falls to the last
	 * branch.
	 */
	public String formatBalance(Double balance, int operator) {
		if (operator == NONE) {
			// The "0.00" pattern takes its decimal separator from the JVM default locale, so it is
			// not always a dot.
			return DEFAULT_FORMATER.format(balance);
		} else if (operator == ROUND) {
			// The Swedish comma becomes a dot and the minus sign (U+2212) a plain '-', but the
			// grouping separator stays: 1234.5 gives "1 234.50".
			return formatter.format(balance).replace(",", ".").replace("\u2212", "-").trim();
		} else {
			// Keeps the digits before the dot of the plain decimal form, without rounding: 12.99
			// gives "12", -3.7 gives "-3" and 12345678.9 gives "12345678".
			String plain = BigDecimal.valueOf(balance).toPlainString();
			return plain.substring(0, plain.indexOf(".") != -1 ? plain.indexOf(".") : plain.length());
		}
	}
	
	
	
	/**
	 * Checks if the voucher is within a given date span.
	 * @param voucher to check.
	 * @param startDate start date.
	 * @param endDate end date.
	 * @return true if voucher is within date span, otherwise false.
	 */
	public boolean isInDateSpan(Voucher voucher, Date startDate, Date endDate) {
		Calendar start = Calendar.getInstance();
		start.setTime(startDate);
		Calendar end = Calendar.getInstance();
		end.setTime(endDate);
		Calendar voucherCalendar = Calendar.getInstance();
		voucherCalendar.setTime(voucher.getDate());
		return (start.before(voucherCalendar) || isSameDate(voucherCalendar, start)) && (end.after(voucherCalendar) || isSameDate(voucherCalendar, end));		
	}

	
	
	/**
	 * Compares year, month and day of month in the default time zone and ignores the time of day.
	 */
	private boolean isSameDate(Calendar firstDate, Calendar seccondDate) {
		if (firstDate.get(Calendar.YEAR) != seccondDate.get(Calendar.YEAR)) return false;
		if (firstDate.get(Calendar.MONTH) != seccondDate.get(Calendar.MONTH)) return false;
		if (firstDate.get(Calendar.DATE) != seccondDate.get(Calendar.DATE)) return false;
		return true;
	}

}
