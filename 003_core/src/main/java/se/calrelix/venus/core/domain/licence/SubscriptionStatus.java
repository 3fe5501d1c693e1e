package se.calrelix.venus.core.domain.licence;

/**
 * Stored by constant name (EnumType.STRING); descriptions are Swedish display texts.
 */
public enum SubscriptionStatus {

    UNCONFIRMED("Obekräftad"), DEMO("Demo"), SUBSCRIPTION("Abonnemang"), BLOCKED("Blockerad");
    private String description;

    SubscriptionStatus(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

}
