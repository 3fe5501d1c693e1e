/*
 * Shared by domain objects that expose a Long id and a name.
 */
package se.calrelix.venus.core.domain;

public interface DomainEntity {

  Long getId();

  String getName();
}
