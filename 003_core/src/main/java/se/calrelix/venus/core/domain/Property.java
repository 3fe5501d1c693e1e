/*
 * Key/value entity whose value is a string, read and written directly or through Integer, Double
 * and Boolean conversions. Named-query keys find properties by owning entity and key. EntityType
 * lists the two classes a property can belong to, Organisation and DefaultCustomer.
 */
package se.calrelix.venus.core.domain;

import java.io.Serializable;

import se.calrelix.venus.core.domain.customer.impl.DefaultCustomer;
import se.calrelix.venus.core.domain.meta.Organisation;

public interface Property extends Serializable, DomainEntity {

  public static enum EntityType {

    ORGANISATION(Organisation.class), CUSTOMER(DefaultCustomer.class);
    private Class clazz;

    private EntityType(Class clazz) {
      this.clazz = clazz;
    }

    public Class getEntityClass() {
      return clazz;
    }

    static public EntityType getByClass(Class clazz) {
      // Uses exact class equality, so a subclass or an unlisted class gives null.
      for (EntityType type : EntityType.values())
        if (type.getEntityClass().equals(clazz))
          return type;
      return null;
    }
  }

  public static final String FIND_ALL = "Property.findAll";
  public static final String FIND_BY_ENTITY_AND_KEY = "Property.findByEntityAndKey";
  public static final String FIND_BY_ENTITY = "Property.findByEntity";

  String getPropKey();

  String getPropValue();

  Integer getPropValueAsInteger();

  Double getPropValueAsDouble();

  Boolean getPropValueAsBoolean();

  void setPropValue(String propValue);

  void setPropValueFromInteger(Integer propValue);

  void setPropValueFromDouble(Double propValue);

  void setPropValueFromBoolean(Boolean propValue);

  Class getEntityType();
}
