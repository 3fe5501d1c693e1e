package se.calrelix.venus.support.manual;

/**
 * Pages of the user manual, used as help ids.
 */
public enum ManualItem {

	Importera_organisation_via_SIEfil,
	Importera_räkenskapsår_via_SIEfil,
	Konton_vid_import;

	public String getId() {
		return name();
	}
}
