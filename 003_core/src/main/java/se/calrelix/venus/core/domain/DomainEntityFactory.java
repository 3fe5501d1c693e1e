/*
 * Static factory for DefaultProperty; the two-argument overload ignores its entity and key and
 * builds the same object as the no-argument one.
 */
package se.calrelix.venus.core.domain;

import se.calrelix.venus.core.domain.impl.DefaultProperty;

public class DomainEntityFactory {

  public static Property createProperty() {
    return new DefaultProperty();
  }

  public static Property createProperty(DomainEntity entity, String key) {
    return new DefaultProperty();
  }
}
