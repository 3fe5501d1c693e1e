/*
 * Fills the separate customer address fields of licence keys from their single free-text address
 * column. Each row of a native query over id and address is parsed, unless the address is null, by
 * a recursive state machine that runs the box, zip, city and country steps over the
 * comma-separated segments using the four patterns below. The parsed parts only fill entity fields
 * that are null or empty, so values already set are kept when the command runs again.
 */
package se.calrelix.venus.core.nuke.customeraddress;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.Query;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class SplitCustomerAddressFieldCommand extends AbstractServiceCommand<Boolean> {

  /**
   * Anchored at the segment start: two or more letters, including å, ä and ö in either case, then
   * whitespace, so "Storgatan 1" matches on "Storgatan ".
   */
  String streetPattern = "^[abcdefghijklmnopqrstuvwxyzåäöABCDEFGHIJKLMNOPQRSTUVWXYZÅÄÖ]{2,}\\s{1,}";
  /**
   * Three digits, at most one whitespace, then two digits, with an optional "s-" or "S-" prefix
   * that stays in the extracted value, so "S-123 45" is taken whole.
   */
  String zipPattern = "(s-|S-){0,1}[0-9]{3}\\s?[0-9]{2}";
  /**
   * Needs at least two letters: one run of letters, then optionally a single space or hyphen and a
   * second run, so "Nya Staden" is matched whole.
   */
  String cityPattern = "[abcdefghijklmnopqrstuvwxyzåäöABCDEFGHIJKLMNOPQRSTUVWXYZÅÄÖ]{1,}(\\s|-){0,1}[abcdefghijklmnopqrstuvwxyzåäöABCDEFGHIJKLMNOPQRSTUVWXYZÅÄÖ]{1,}";
  /**
   * Anchored at the end, so a country spelling counts only when it closes the segment.
   */
  String countryPattern = "(Sverige|sverige|SVERIGE|Sweden|SWEDEN|Se|SE)$";

  @Override
  public Boolean execute() {
    Query nativeQuery = getManager().createNativeQuery("SELECT id,customerAddress FROM LicenceKey");

    List<Object[]> result = nativeQuery.getResultList();
    for (Object[] keyAddressArray : result) {
      // A null column stays null and the row is skipped; any other value is turned into a string
      // by concatenation.
      String oldAddress = keyAddressArray[1] == null ? null : "" + keyAddressArray[1];
      String key = "" + keyAddressArray[0];

      if (oldAddress != null) {

        // A new machine is made for each row, starting at BOX, because parse moves forward the
        // state it is given.
        ParsingStateMachine stateMachine = new ParsingStateMachine(ParsingStateMachine.State.BOX);

        NewAddress newAddress = new NewAddress();
        parse(oldAddress, newAddress, stateMachine);

        LicenceKey licenceKey = getDaoFactory().getLicenceKeyDao().findByPrimaryKey(key);
        if (licenceKey != null) {
          // Each field is filled only when null or empty. A part the parser did not find is still
          // null in NewAddress and is written as null.
          if (licenceKey.getCustomerBox() == null || licenceKey.getCustomerBox().length() == 0) {
            licenceKey.setCustomerBox(newAddress.getBox());
          }
          if (licenceKey.getCustomerZip() == null || licenceKey.getCustomerZip().length() == 0) {
            licenceKey.setCustomerZip(newAddress.getZip());
          }
          if (licenceKey.getCustomerCity() == null || licenceKey.getCustomerCity().length() == 0) {
            licenceKey.setCustomerCity(newAddress.getCity());
          }
          if (licenceKey.getCustomerCountry() == null || licenceKey.getCustomerCountry().length() == 0) {
            licenceKey.setCustomerCountry(newAddress.getCountry());
          }
        }
      }
    }
    return Boolean.TRUE;
  }

  private void parse(String oldAddress, NewAddress newAddress, ParsingStateMachine stateMachine) {
    // Each state re-splits the whole address and recurses into the next state, always in the order
    // BOX, ZIP, CITY, COUNTRY. Segment 0 is always the box. Later states scan only from index 1,
    // and the last matching segment wins, except that a segment added to the box gives the city
    // only while no other segment has. An empty address yields an empty box.
    String[] addressParts = oldAddress.split(",");


    // Worked case "Storgatan 1, 123 45 Stockholm, Sverige": BOX keeps only "Storgatan 1", because
    // the second segment holds a zip and the third is empty once its country is removed. ZIP then
    // takes "123 45", CITY takes "Stockholm" and COUNTRY takes "Sverige".
    switch (stateMachine.getState()) {

      case BOX:
        // Segment 0 is trimmed and used without a test, and later box segments are added after one
        // space, so "Box 12, c/o Firm, 123 45 Town" gives "Box 12 c/o Firm".
        StringBuilder box = new StringBuilder(addressParts[0].trim());
        for (int i = 1; i < addressParts.length; i++) {
          if (containsBox(addressParts[i])) {
            box.append(" ");
            box.append(addressParts[i].trim());
          }
        }
        newAddress.setBox(box.toString());
        stateMachine.setState(ParsingStateMachine.State.ZIP);
        parse(oldAddress, newAddress, stateMachine);
        break;

      case ZIP:
        for (int i = 1; i < addressParts.length; i++) {
          if (containsZip(addressParts[i])) {
            newAddress.setZip(extractZip(addressParts[i]));
          }
        }
        stateMachine.setState(ParsingStateMachine.State.CITY);
        parse(oldAddress, newAddress, stateMachine);
        break;
      case CITY:
        for (int i = 1; i < addressParts.length; i++) {
          if (containsCity(addressParts[i]) && (newAddress.getCity() == null || !containsBox(addressParts[i]))) {
            newAddress.setCity(extractCity(addressParts[i]));
          }
        }
        stateMachine.setState(ParsingStateMachine.State.COUNTRY);
        parse(oldAddress, newAddress, stateMachine);
        break;
      case COUNTRY:
        for (int i = 1; i < addressParts.length; i++) {
          if (containsCountry(addressParts[i])) {
            newAddress.setCountry(extractCountry(addressParts[i]));
          }
        }
        break;

    }

  }


  /**
   * True when the segment holds no zip and contains "tr" or "c/o" in any letter case, or when,
   * after a trailing country is removed, it starts like a street name.
   */
  private boolean containsBox(String potentialBox) {
    String trim = potentialBox.trim();
    // This test comes first, so a segment with a zip, such as "123 45 Strand", is never a box even
    // though it contains "tr".
    if (containsZip(potentialBox)) return false;
    if (trim.contains("tr") || trim.contains("Tr") || trim.contains("TR") || trim.contains("tR")) return true;
    if (trim.contains("c/o") || trim.contains("C/o") || trim.contains("C/O") || trim.contains("c/O")) return true;
    if (containsCountry(trim)) {
      String country = extractCountry(trim);
      // The rest is not trimmed again, so "Ab Sverige" leaves "Ab ", which still matches
      // streetPattern.
      trim = trim.replaceAll(country, "");
    }
    Pattern pattern = Pattern.compile(streetPattern);
    Matcher matcher = pattern.matcher(trim);
    return matcher.find();
  }

  private boolean containsZip(String potentialZip) {
    String trim = potentialZip.trim();
    Pattern pattern = Pattern.compile(zipPattern);
    Matcher matcher = pattern.matcher(trim);
    return matcher.find();

  }

  private boolean containsCity(String potentialCity) {
    String trim = potentialCity.trim();
    // Removing the country first stops a segment holding only "Sverige" from counting as a city,
    // while "Town Sverige" still gives "Town".
    if (containsCountry(trim)) {
      String country = extractCountry(trim);
      trim = trim.replaceAll(country, "");
    }
    Pattern pattern = Pattern.compile(cityPattern);
    Matcher matcher = pattern.matcher(trim);
    return matcher.find();
  }

  private boolean containsCountry(String potentialCountry) {
    String trim = potentialCountry.trim();
    Pattern pattern = Pattern.compile(countryPattern);
    Matcher matcher = pattern.matcher(trim);
    return matcher.find();
  }

  /**
   * Repeats the country removal done in containsCity, so it returns the same text that was tested.
   * parse calls it only after containsCity succeeds.
   */
  private String extractCity(String segment) {
    String trim = segment.trim();
    if (containsCountry(trim)) {
      String country = extractCountry(trim);
      trim = trim.replaceAll(country, "");
    }
    Pattern pattern = Pattern.compile(cityPattern);
    Matcher matcher = pattern.matcher(trim);
    if (matcher.find()) {
      return matcher.group();
    }
    return "";
  }

  private String extractCountry(String segment) {
    String trim = segment.trim();
    Pattern pattern = Pattern.compile(countryPattern);
    Matcher matcher = pattern.matcher(trim);
    if (matcher.find()) {
      return matcher.group();
    }
    return "";
  }

  private String extractZip(String segment) {
    String trim = segment.trim();
    Pattern pattern = Pattern.compile(zipPattern);
    Matcher matcher = pattern.matcher(trim);
    if (matcher.find()) {
      return matcher.group();
    }
    return "";
  }


  class NewAddress {
    String box;
    String zip;
    String city;
    String country;

    public NewAddress() {
    }

    public NewAddress(String box, String zip, String city, String country) {
      this.box = box;
      this.zip = zip;
      this.city = city;
      this.country = country;
    }


    public String getBox() {
      return box;
    }

    public void setBox(String box) {
      this.box = box;
    }

    public String getZip() {
      return zip;
    }

    public void setZip(String zip) {
      this.zip = zip;
    }

    public String getCity() {
      return city;
    }

    public void setCity(String city) {
      this.city = city;
    }

    public String getCountry() {
      return country;
    }

    public void setCountry(String country) {
      this.country = country;
    }

    @Override
    public String toString() {
      return "newAddress{" +
          "box=" + box +
          ", zip=" + zip +
          ", city=" + city +
          ", country=" + country +
          '}';
    }
  }

  /**
   * Holds the current parse step. parse moves it forward before each recursive call, so one
   * instance serves a single address.
   */
  static class ParsingStateMachine {
    private ParsingStateMachine.State state;

    public ParsingStateMachine(ParsingStateMachine.State state) {
      this.state = state;
    }

    public State getState() {
      return state;
    }

    public void setState(State state) {
      this.state = state;
    }

    enum State {
      BOX, ZIP, CITY, COUNTRY
    }
  }
}
