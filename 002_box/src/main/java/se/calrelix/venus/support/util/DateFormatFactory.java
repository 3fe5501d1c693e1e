/*
 * Returns a new yyyy-MM-dd SimpleDateFormat on each call, so no two callers share one formatter.
 */
package se.calrelix.venus.support.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * The program's date format, e.g. 2024-01-31.
 */
public final class DateFormatFactory {

	private DateFormatFactory() {
	}

	public static DateFormat getDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}
}
