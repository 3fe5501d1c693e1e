/*
 * Contract for a labelled, serializable e-mail address entity that can copy itself, with a default
 * label constant.
 */
package se.calrelix.venus.core.domain;

import java.io.Serializable;

public interface EmailAddress extends Serializable, DomainEntity {
  String DEFAULT_LABEL = "E-post";

  String getMailAddress();

  void setMailAddress(String mailAddress);

  String getLabel();

  void setLabel(String label);

  public EmailAddress copy();

}
