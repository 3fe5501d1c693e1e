/*
 * Contract for card importers, each driven by a single no-argument process call.
 */
package se.calrelix.venus.box.importing.vcard;

public interface CardImporter {
	void process();
}
