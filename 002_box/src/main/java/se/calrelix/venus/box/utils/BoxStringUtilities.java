/*
 * Wraps one string and converts it between upper-case underscore form and lower-case hyphen form,
 * with case mapping using BoxLocale's default locale.
 */
package se.calrelix.venus.box.utils;

import se.calrelix.venus.box.BoxLocale;

public class BoxStringUtilities {
    private final String string;

    public BoxStringUtilities(String string) {
        this.string = string;
    }

    /**
     * For example, "max-size" becomes "MAX_SIZE"; toXmlString reverses this.
     */
    public String toScreamingCaps() {
        return this.string.toUpperCase(BoxLocale.getDefaultLocale()).replaceAll("-", "_");
    }

    public String toXmlString() {
        return this.string.toLowerCase(BoxLocale.getDefaultLocale()).replaceAll("_", "-");
    }
}
