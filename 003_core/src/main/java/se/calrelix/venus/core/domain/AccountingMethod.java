/*
 * Lists two accounting methods, cash and invoice, each with a Swedish display description.
 */
package se.calrelix.venus.core.domain;

public enum AccountingMethod {

  CASH("Kontantmetoden"), INVOICE("Fakturametoden");
  private String description;

  private AccountingMethod(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }
}
