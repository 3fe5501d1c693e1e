/*
 * Fixed list of organisation legal forms, each with a display label and a short code, plus lookup
 * by free text. getByString tries the constants in declaration order and returns the first one
 * that correspondsTo accepts, or null if none does. toString yields the label, and getLabelArray
 * lists the labels in the same order.
 */
package se.calrelix.venus.core.domain.meta;

import java.util.ArrayList;
import java.util.List;

public enum OrganisationType {

    // Type         Label, Code
    SOLE_PROPRIETORSHIP (        "Enskild firma",             "E"),
    LIMITED_COMPANY (            "Aktiebolag",               "AB"),
    PARTNERSHIP (                "Handelsbolag",             "HB"),
    LIMITED_PARTNERSHIP (        "Kommanditbolag",           "KB"),
    ECONOMIC_ASSOCIATION (       "Ekonomisk förening",       "EK"),
    NON_PROFIT_ASSOCIATION (     "Ideell förening",          "I"),
    COOPERATIVE_RIGHT_OF_TENANCY_ASSOCIATION ("Kooperativ hyresrättsförening", "KHF"),
    TENANT_OWNERS_ASSOCIATION (  "Bostadsrättsförening",     "BRF"),
    HOUSING_ASSOCIATION (        "Bostadsförening",          "BF"),
    COOPERATIVE_USE_ASSOCIATION ("Sambruksförening",         "SF"),
    FOUNDATION (                 "Stiftelse som bedriver näring", "S"),
    BRANCH_OF_NON_SWEDISH_ENTERPRISE ("Filial till utländskt bolag", "FL"),
    LIMITED_BANK_COMPANY  (      "Bankaktiebolag",           "BAB"),
    MEMBERSHIP_BANK (            "Medlemsbank",              "MB"),
    SAVINGS_BANK (               "Sparbank",                 "SB"),
    BRANCH_OF_NON_SWEDISH_BANK ( "Utländsk banks filial",    "BFL"),
    LIMITED_INSURANCE_COMPANY (  "Försäkringsaktiebolag",    "FAB"),
    MUTUAL_INSURANCE_COMPANY (   "Ömsesidigt försäkringsbolag", "OFB"),
    SOCIETAS_EUROPAEA (          "Europabolag",              "SE"),
    SOCIETAS_COOPERATIVA_EUROPAEA ("Europakooperativ",       "SCE"),
    RELIGIOUS_COMMUNITY (       "Trossamfund",                               "TSF"),
    OTHER_CORPORATE_FORM(        "Annan företagsform", "X");

    /**
     * Set once by the constructor and never changed.
     */
    private String label;
    private String code;

    private OrganisationType(String label, String code) {
        this.label = label;
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public static OrganisationType getByString(String string) {

        for (OrganisationType type : values()) {
            if (type.correspondsTo(string)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Accepts the label or the code ignoring case, the exact constant name, or the constant name
     * with underscores turned into hyphens ignoring case. For example, "ab", "LIMITED_COMPANY" and
     * "limited-company" all match LIMITED_COMPANY. Null never matches.
     */
    public boolean correspondsTo(String string) {
        return this.getLabel().equalsIgnoreCase(string) ||
               this.getCode().equalsIgnoreCase(string) ||
               name().equals(string) ||
               name().replaceAll("_", "-").equalsIgnoreCase(string);
    }

    private static List<String> getLabels() {
        List<String> labels = new ArrayList<String>();
        for (OrganisationType type : values()) {
            labels.add(type.getLabel());
        }
        return labels;
    }
    
    /**
     * Labels in declaration order, so index i corresponds to values()[i].
     */
    public static String[] getLabelArray() {
        List<String> result = getLabels();
        return result.toArray(new String[result.size()]);
    }
    
    @Override
    public String toString() {
        return label;
    }
}
