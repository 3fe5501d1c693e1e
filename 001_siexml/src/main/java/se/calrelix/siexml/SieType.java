package se.calrelix.siexml;

/**
 * SieType: The SIE file types that can be generated from a box-document.
 */
public enum SieType {

	SIE1("1"), SIE2("2"), SIE3("3"), SIE4E("4E"), SIE4I("4I");

	private final String label;

	private SieType(String label) {

		this.label = label;
	}

	/**
	 * @return the type as the SIE standard names it, e.g. "4E".
	 */
	public String getLabel() {

		return label;
	}
}
