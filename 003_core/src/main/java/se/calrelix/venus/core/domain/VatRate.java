/*
 * Lists VAT rates as fractions, with EMPTY for no rate, and converts them to and from display
 * strings such as 25% or Momsfri.
 */
package se.calrelix.venus.core.domain;

public enum VatRate {
	EMPTY(null),
	ZERO(0d),
	SIX(0.06),
	TWELVE(0.12),
	TWENTYFIVE(0.25);
	
	private Double value;
	
	private static final String UNIT = "%";
	private static final String ZERO_STRING = "Momsfri";
	private static final String EMPTY_STRING = "";
	private static final String DECIMAL_SIGN = ".";

	VatRate(Double value) {
		this.value = value;
	}
	
	public Double getValue() {
		if (value == null) {
			return 0d;
		}
		return value;
	}

	/**
	 * Share of a gross amount that is VAT, rounded to four decimals: for 0.25, 1/1.25 = 0.8 rounds
	 * to 8000, giving 2000/10000 = 0.2; for 0.12 the result is 0.1071.
	 */
	public Double getReverseValue() {
		Long vatShareInTenThousandths = 10000l - Math.round(10000d * (1d / (1d + getValue())));
		return Double.valueOf(vatShareInTenThousandths) / 10000d;
	}
	
	public Double getGrossCalculationFactor() {
		return getValue() + 1;
	}

	/**
	 * Percent signs are ignored on both sides, so 25 and 25% both give TWENTYFIVE; an unmatched
	 * string falls back to EMPTY.
	 */
	public static VatRate getByString(String rateString) {
		if (rateString.equals(EMPTY_STRING)) {
			return EMPTY;
		} else if (rateString.equals(ZERO_STRING)) {
			return ZERO;
		}

		for (VatRate rate : values()) {
			if (rate.toString().replaceAll(UNIT, "").equals(rateString.replaceAll(UNIT, ""))) {
				return rate;
			}
		}
		return getDefault();
	}

	public static VatRate getDefault() {
		return EMPTY;
	}
	
	@Override
	public String toString() {
		if (value == null) {
			return EMPTY_STRING;
		} else if (value.equals(ZERO.getValue())) {
			return ZERO_STRING;
		}
		
		String result = String.valueOf(value * 100d);
		return result.substring(0, result.indexOf(DECIMAL_SIGN)) + UNIT;
	}
}
