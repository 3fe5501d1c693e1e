/*
 * Three VAT reporting periods with display labels, convertible to and from a position index and
 * looked up by label or constant name.
 */
package se.calrelix.venus.core.domain.meta;

public enum OrganisationVatPeriod {

    MONTH_VAT("Månadsmoms"),
    THREE_MONTH_VAT("Tremånadersmoms"),
    TWELVE_MONTH_VAT("Ettårsmoms");
    private String label;

    private OrganisationVatPeriod(String label) {
        this.label = label;
    }

    /**
     * The index follows declaration order: 0 month, 1 three-month, 2 twelve-month. Out-of-range
     * values fall back to MONTH_VAT.
     */
    public static OrganisationVatPeriod getByIndex(int index) {
        if (index >= 0 && index < values().length) {
            return values()[index];
        } else {
            return MONTH_VAT;
        }
    }

    /**
     * Works like OrganisationType.correspondsTo but without a code; null never matches.
     */
    public boolean correspondsTo(String string) {
        return getLabel().equalsIgnoreCase(string) || name().equals(string)
                || name().replaceAll("_", "-").equalsIgnoreCase(string);
    }

    public static OrganisationVatPeriod getByString(String string) {

        for (OrganisationVatPeriod vatPeriod : values()) {
            if (vatPeriod.correspondsTo(string)) {
                return vatPeriod;
            }
        }

        return null;
    }

    /**
     * Unknown or null input returns 0, matching the MONTH_VAT fallback in getByIndex.
     */
    public static int getIndexOfVatPeriod(OrganisationVatPeriod vatPeriod) {
        for (int i = 0; i < values().length; i++) {
            if (values()[i] == vatPeriod) {
                return i;
            }
        }
        return 0;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
