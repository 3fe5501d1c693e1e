// Stand-in for the outside library se.digitman, written from its callers.
package se.digitman.util;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;
import java.util.Objects;

/**
 * An immutable date in the default time zone: the changing methods return new instances.
 * Comparisons, equals and toString (yyyy-MM-dd) go by calendar day.
 */
public class DateUtilities {

	private final Date date;

	public DateUtilities(Date date) {
		this.date = date == null ? null : new Date(date.getTime());
	}

	/**
	 * @param yyyyMmDd a date such as "2012-12-15", read as local midnight; null gives a null date
	 * @throws IllegalArgumentException when the text is not such a date
	 */
	public DateUtilities(String yyyyMmDd) {
		if (yyyyMmDd == null) {
			date = null;
			return;
		}
		try {
			date = Date.from(LocalDate.parse(yyyyMmDd).atStartOfDay(ZoneId.systemDefault()).toInstant());
		} catch (DateTimeParseException e) {
			throw new IllegalArgumentException("Not a yyyy-MM-dd date: " + yyyyMmDd, e);
		}
	}

	private DateUtilities(ZonedDateTime time) {
		this.date = Date.from(time.toInstant());
	}

	private ZonedDateTime time() {
		return date.toInstant().atZone(ZoneId.systemDefault());
	}

	private static LocalDate day(Date date) {
		return date == null ? null : new Date(date.getTime()).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/** @return a copy of the date, or null */
	public Date get() {
		return date == null ? null : new Date(date.getTime());
	}

	public DateUtilities addDays(int days) {
		return new DateUtilities(time().plusDays(days));
	}

	public DateUtilities addMonths(int months) {
		return new DateUtilities(time().plusMonths(months));
	}

	public DateUtilities addYears(int years) {
		return new DateUtilities(time().plusYears(years));
	}

	public DateUtilities setDay(int dayOfMonth) {
		return new DateUtilities(time().withDayOfMonth(dayOfMonth));
	}

	public DateUtilities setLastDayOfMonth() {
		return new DateUtilities(time().with(TemporalAdjusters.lastDayOfMonth()));
	}

	public int getYear() {
		return day(date).getYear();
	}

	/** @return the month, 1 to 12 */
	public int getMonth() {
		return day(date).getMonthValue();
	}

	/** @return true when this day is later than the given date's day */
	public boolean after(Date other) {
		return day(date).isAfter(day(other));
	}

	/** @return true when this day is earlier than the given date's day */
	public boolean before(Date other) {
		return day(date).isBefore(day(other));
	}

	/** @return true when both fall on the same calendar day */
	public boolean equalsDate(Date other) {
		return day(date).equals(day(other));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DateUtilities && Objects.equals(day(date), day(((DateUtilities) o).date));
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(day(date));
	}

	/** @return the day as yyyy-MM-dd, or "" for a null date */
	@Override
	public String toString() {
		return date == null ? "" : day(date).toString();
	}
}
