/*
 * Pairs a series label with a number and prints them as the label, a space and the number. Orders
 * by label, then by number, so A 9 sorts before A 10 and A 10 before B 1.
 */
package se.calrelix.venus.core.domain;

import java.io.Serializable;

public class VoucherNumber implements Comparable<VoucherNumber>, Serializable {
    
	private String seriesLabel;
	private Integer number;

	public VoucherNumber(String seriesLabel, int number) {
		this.seriesLabel = seriesLabel;
		this.number = number;
	}

	public String getSeriesLabel() {
		return seriesLabel;
	}

	public Integer getNumber() {
		return number;
	}
	
	@Override
	public String toString() {
		return getSeriesLabel() + " " + getNumber();
	}

	@Override
	public int compareTo(VoucherNumber t) {
		int result = getSeriesLabel().compareTo(t.getSeriesLabel());
		return result != 0 ? result : getNumber().compareTo(t.getNumber());
	}
	
}
