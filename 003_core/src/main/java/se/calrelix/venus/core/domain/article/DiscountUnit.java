/*
 * Lists the discount units a row can use, each paired with the display token that getByString maps
 * back to that unit.
 */
package se.calrelix.venus.core.domain.article;

public enum DiscountUnit {
    EMPTY(""), CURRENCY("kr"), PERCENTAGE("%");

    /**
     * An unmatched token, null included, falls back to EMPTY.
     */
    public static DiscountUnit getByString(String token) {
        for (DiscountUnit v : values()) {
            if (v.getToken().equals(token)) {
                return v;
            }
        }
        return getDefault();
    }

    private static DiscountUnit getDefault() {
        return EMPTY;
    }

    private String token;

    private DiscountUnit(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
