/*
 * Shared string constants for reading and writing vCard and xCard data: version strings with their
 * timestamp patterns, encoding and namespace values, instant-messaging type names, and two nested
 * holders of property names. Vcard holds the upper-case text-form names and Xcard the lower-case
 * XML element names. The same field name therefore gives the matching name in each form, e.g. ZIP
 * is "CODE" in one and "code" in the other.
 */
package se.calrelix.venus.core.io.vcard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constants {
    public static final String VERSION_2_1 = "2.1";
    public static final String VERSION_3 = "3.0";
    public static final String VERSION_4 = "4.0";

    /**
     * In date-format pattern syntax the quoted 'T' and 'Z' are literal letters, so the zone shown
     * is whichever the formatter is set to, not one the pattern adds. Versions 2.1 and 4.0 use the
     * same basic form, and 3.0 uses the extended form with dashes and colons.
     */
    public static final String DATETIME_FORMAT_2_1 = "yyyyMMdd'T'HHmmss'Z'";
    public static final String DATETIME_FORMAT_3 = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final String DATETIME_FORMAT_4 = "yyyyMMdd'T'HHmmss'Z'";

    /**
     * Aliases VERSION_2_1, so the default follows that constant.
     */
    public static final String DEFAULT_VERSION = VERSION_2_1;
    public static final String ENCODING = "UTF-8";
    public static final String QUOTED_PRINTABLE = "QUOTED-PRINTABLE";
    public static final String XMLNS = "urn:ietf:params:xml:ns:vcard-4.0";

    /**
     * Maps each version string to its pattern, e.g. "3.0" to the dashed form; the map is public
     * and mutable, filled once in the static block below.
     */
    public static final Map<String, String> TIMESTAMP_FORMATS = new HashMap();
    static {
        TIMESTAMP_FORMATS.put(VERSION_2_1, DATETIME_FORMAT_2_1);
        TIMESTAMP_FORMATS.put(VERSION_3, DATETIME_FORMAT_3);
        TIMESTAMP_FORMATS.put(VERSION_4, DATETIME_FORMAT_4);
    }
    
    /**
     * IM type names in a public mutable list, kept in alphabetical order as added.
     */
    public static final List<String> IM_EXTENSIONS = new ArrayList();
    static {
        IM_EXTENSIONS.add("AIM");
        IM_EXTENSIONS.add("GADUGADU");
        IM_EXTENSIONS.add("GOOGLE-TALK");
        IM_EXTENSIONS.add("ICQ");
        IM_EXTENSIONS.add("JABBER");
        IM_EXTENSIONS.add("MSN");
        IM_EXTENSIONS.add("SKYPE");
        IM_EXTENSIONS.add("SKYPE-USERNAME");
        IM_EXTENSIONS.add("TWITTER");
        IM_EXTENSIONS.add("YAHOO");
    }
    
    /**
     * Inner classes holding only compile-time constants, so their fields are read as
     * Constants.Vcard.X with no instance. FORMATED_NAME is FN, CITY is LOCALITY and ZIP is CODE.
     */
    public class Vcard {
        public static final String BEGIN = "BEGIN";
        public static final String END = "END";
        public static final String VCARD = "VCARD";
        public static final String VERSION = "VERSION";
        public static final String TIMESTAMP = "REV";
        public static final String FORMATED_NAME = "FN";
        public static final String NAME = "N";
        public static final String SURNAME = "SURNAME";
        public static final String FAMILY_NAME = "FAMILY";
        public static final String GIVEN_NAME = "GIVEN";
        public static final String TITLE = "TITLE";
        public static final String PHONE = "TEL";
        public static final String EMAIL = "EMAIL";
        public static final String ADDRESS = "ADR";
        public static final String TYPE = "TYPE";
        public static final String LABEL = "LABEL";
        public static final String POST_BOX = "POBOX";
        public static final String EXTENDED = "EXT";
        public static final String STREET = "STREET";
        public static final String CITY = "LOCALITY";
        public static final String REGION = "REGION";
        public static final String ZIP = "CODE";
        public static final String COUNTRY = "COUNTRY";
        public static final String ORGANISATION = "ORG";
        public static final String NOTE = "NOTE";
        public static final String URL = "URL";
        public static final String URI = "URI";
    }

    /**
     * Lower-case xCard element names, read by CustomerProducer and written by
     * CustomerToXcardConverter. TEXT and URI name the value wrapper elements inside properties
     * such as email and url.
     */
    public class Xcard {
        public static final String VCARDS = "vcards";
        public static final String VCARD = "vcard";
        public static final String PARAMETERS = "parameters";
        public static final String TYPE = "type";
        public static final String NAME = "n";
        public static final String SURNAME = "surname";
        public static final String FAMILY_NAME = "family";
        public static final String GIVEN_NAME = "given";
        public static final String TITLE = "title";
        public static final String FORMATED_NAME = "fn";
        public static final String PHONE = "tel";
        public static final String EMAIL = "email";
        public static final String ADDRESS = "adr";
        public static final String LABEL = "label";
        public static final String POST_BOX = "pobox";
        public static final String EXTENDED = "ext";
        public static final String STREET = "street";
        public static final String CITY = "locality";
        public static final String REGION = "region";
        public static final String ZIP = "code";
        public static final String COUNTRY = "country";
        public static final String ORGANISATION = "org";
        public static final String URL = "url";
        public static final String URI = "uri";
        public static final String TEXT = "text";
    }
}
