package se.calrelix.venus.core.util;

import java.util.Locale;

/**
 * Conventional string utilities.
 */
public class StringUtilities {

  private final String string;

  private static final String INTEGER_PATTERN = "\\d+";

  private static final String DOUBLE_PATTERN = "\\d+(\\.\\d+)?";

  public StringUtilities(final String string) {
    this.string = string;
  }

  /**
   * Checks if the string is an integer.
   *
   * @return {@code true} if the string is an integer, false otherwise
   */
  public boolean matchesInteger() {
    return string.matches(INTEGER_PATTERN);
  }

  /**
   * Checks if the string is a double.
   *
   * @return {@code true} if the string is a double, false otherwise
   */
  public boolean matchesDouble() {
    // The whole string must match, so a sign, exponent, "3." or ".5" is rejected.
    return string.matches(DOUBLE_PATTERN);
  }

  /**
   * Checks if the string, ignoring surrounding whitespace and dashes, passes the Luhn checksum.
   *
   * @return {@code true} if the string passes the Luhn checksum, false otherwise
   */
  public boolean matchesLuhn() {
    // Only outer whitespace is trimmed; inner spaces still fail the digit check, and an empty
    // result fails because the pattern needs a digit.
    String normalizedString = string.trim().replaceAll("-", "");
    if (!normalizedString.matches(INTEGER_PATTERN)) {
      return false;
    }
    boolean evenPosition = false;
    int sum = 0;
    // Walks from the rightmost digit, which is never doubled; every second digit leftwards is, so
    // "18" sums 8 + 2 = 10 and passes.
    for (int i = normalizedString.length() - 1; i >= 0; i--) {
      int n = Integer.parseInt(normalizedString.substring(i, i + 1));
      if (evenPosition) {
        n *= 2;
        if (n > 9) {
          // For a doubled digit of 10 to 18 this equals subtracting 9, so 7 doubled to 14 counts
          // as 5.
          n = (n % 10) + 1;
        }
      }
      sum += n;
      evenPosition = !evenPosition;
    }
    return sum % 10 == 0;
  }

  /**
   * Lowercases the string keeping the latin-based characters a-z and 0-9.<br>
   * International characters from similar-ish scripts are mapped as follows:
   * <ul>
   * <li>ä, á, à, â, ã and å to a</li>
   * <li>æ to ae</li>
   * <li>ë, é, è, ê and ẽ to e</li>
   * <li>ï, í, ì, î and ĩ to i</li>
   * <li>ö, ó, ò, ô, õ and ø to o</li>
   * <li>œ to oe</li>
   * <li>ü, ú, ù, û and ũ to u</li>
   * <li>ÿ, ý, ỳ, ŷ and ỹ to y</li>
   * </ul>
   */
  public String toLowerCaseAZ() {
    if (string == null) {
      return null;
    }
    // Lowercasing comes first so uppercase accented letters reach the mappings; the last step
    // drops everything else, including spaces.
    return
      string.toLowerCase(new Locale("sv"))
        .replaceAll("[äáàâãå]", "a")
        .replaceAll("æ", "ae")
        .replaceAll("[ëéèêẽ]", "e")
        .replaceAll("[ïíìîĩ]", "i")
        .replaceAll("[öóòôõø]", "o")
        .replaceAll("œ", "oe")
        .replaceAll("[üúùûũ]", "u")
        .replaceAll("[ÿýỳŷỹ]", "y")
        .replaceAll("[^a-z0-9]", "");
  }

  /**
   * Uppercases the string keeping the latin-based characters A-Z and 0-9.<br>
   * International characters are mapped as in {@link #toLowerCaseAZ()} and then uppercased.
   */
  public String toUpperCaseAZ() {
    if (string == null) {
      return null;
    }
    return toLowerCaseAZ().toUpperCase(new Locale("sv"));
  }

  public static void main(String[] args) {
    System.out.println(new StringUtilities("3.14159").matchesDouble());
    System.out.println(new StringUtilities("14159").matchesInteger());
  }

}
