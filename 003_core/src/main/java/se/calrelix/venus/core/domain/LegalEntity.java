/*
 * Describes a party record: name and number, department and reference, country, corporate identity
 * number, VAT details, separate delivery and invoice addresses, web page, notes, a list of phones
 * and one e-mail address. Phones can be replaced as a whole list or added and removed one at a
 * time. copy returns a LegalEntity duplicate, and the two label constants hold the display texts
 * for the delivery and invoice addresses.
 */
package se.calrelix.venus.core.domain;

import java.io.Serializable;
import java.util.List;

import se.calrelix.venus.core.domain.meta.Address;
import se.calrelix.venus.core.domain.support.Country;

public interface LegalEntity extends Serializable, DomainEntity {

  void setId(Long id);

  void setName(String name);

  void setNumber(String number);

  String getNumber();

  void setDepartment(String department);

  String getDepartment();

  void setReference(String reference);

  String getReference();

  Country getCountry();

  void setCountry(Country country);

  void setCorporateIdentityNumber(String corporateIdentityNumber);

  String getCorporateIdentityNumber();

  /**
   * The VAT flag and the VAT number have separate setters; nothing in this contract ties one to
   * the other.
   */
  void setVatRegistered(boolean vatRegistered);

  boolean isVatRegistered();

  void setVatNumber(String vatNumber);

  String getVatNumber();

  Address getDeliveryAddress();

  void setDeliveryAddress(Address deliveryAddress);

  Address getInvoiceAddress();

  void setInvoiceAddress(Address invoiceAddress);

  String getWebPage();

  void setWebPage(String webPage);

  String getNotes();

  void setNotes(String notes);

  List<Phone> getPhones();

  void setPhones(List<Phone> phones);

  void addPhone(Phone phone);

  void removePhone(Phone phone);

  EmailAddress getEmailAddress();

  void setEmailAddress(EmailAddress emailAddress);

  LegalEntity copy();

  public static final String DELIVERY_ADDRESS_LABEL = "Leveransadress";

  public static final String INVOICE_ADDRESS_LABEL = "Faktureringsadress";
}
