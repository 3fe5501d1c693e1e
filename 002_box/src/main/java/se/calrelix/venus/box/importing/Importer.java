/*
 * Common contract of the importers: getDomainObject turns the node an importer holds into a domain
 * object.
 */
package se.calrelix.venus.box.importing;

public interface Importer<T> {

    T getDomainObject();
}
