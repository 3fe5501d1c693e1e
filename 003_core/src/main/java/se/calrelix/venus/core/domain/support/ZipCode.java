package se.calrelix.venus.core.domain.support;

import java.util.Locale;

public class ZipCode {

	private static final Locale SV = new Locale("sv");

	private String zip;
	private String city;

	/**
	 * All non-digits are stripped, so "123 45" becomes "12345". A null zip throws
	 * NullPointerException.
	 */
	public ZipCode(String zip, String city) {
		this.zip = zip.replaceAll("\\D", "");
		this.city = city;
	}

	public String getZip() {
		return zip;
	}

	/**
	 * Format the zip code in correct format based on country
	 * @param country
	 * @return zip in country specific format, eg swedish zips are in format "XXX XX"
	 */
	public String getFormatedZip(Country country) {
		// A null country throws NullPointerException. Only a five-digit Swedish zip gets a space,
		// so "12345" becomes "123 45".
		if (country.equals(Country.SE)) {
			if (zip.length() == 5) {
				return zip.substring(0, 3) + " " + zip.substring(3);
			} else {
				return zip;
			}
		} else {
			return zip;
		}
	}

	public String getCity() {
		return standardizeCity();
	}

	/**
	 * Uses Swedish case rules, so "upplands väsby" becomes "Upplands Väsby". result.length() can
	 * index city only while each part keeps its length.
	 */
	private String standardizeCity() {
		if (city == null || city.equals("")) {
			return "";
		}

		StringBuilder result = new StringBuilder();
		String[] parts = city.split("[-\\s]");

		for (String part : parts) {
			// Empty parts come from leading or repeated separators
			if (!part.isEmpty()) {
				result.append(part.substring(0, 1).toUpperCase(SV));
				result.append(part.substring(1).toLowerCase(SV));
			}
			
			// If not end of string and next char is - or \s
			if ((city.length() > result.length()) 
					&& (String.valueOf(city.charAt(result.length())).matches("[-\\s]"))) {
				String separator = String.valueOf(city.charAt(result.length()));
				result.append(separator);
			}
		}
		return result.toString();
	}

	@Override
	public String toString() {
		return getZip() + " " + getCity();
	}
}
