/*
 * Builds a DefaultProperty bound to the given entity, key and value.
 */
package se.calrelix.venus.core.domain;

import se.calrelix.venus.core.domain.impl.DefaultProperty;

public class EntityFactory {

  public Property createProperty(DomainEntity reference, String key, String value) {
    return new DefaultProperty(reference, key, value);
  }
}
