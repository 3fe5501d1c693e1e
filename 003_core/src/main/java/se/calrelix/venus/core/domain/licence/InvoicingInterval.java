package se.calrelix.venus.core.domain.licence;

/**
 * How often a subscription is invoiced. Stored by constant name (EnumType.STRING).
 */
public enum InvoicingInterval {

    THREE_MONTHS("3 månader"), SIX_MONTHS("6 månader"), TWELVE_MONTHS("12 månader");
    private String displayName;

    InvoicingInterval(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

}
