/*
 * Labelled phone number entity that links back to its owning LegalEntity, declares two named-query
 * keys and can copy itself.
 */
package se.calrelix.venus.core.domain;

import java.io.Serializable;

public interface Phone extends Serializable, DomainEntity {

  public static final String FIND_BY_NUMBER = "Phone.findByNumber";
  public static final String FIND_ALL = "Phone.findAll";

  void setNumber(String number);

  String getNumber();

  void setLabel(String label);

  String getLabel();

  void setLegalEntity(LegalEntity legalEntity);

  LegalEntity getLegalEntity();

  public Phone copy();
}
