/*
 * Lists the states an optional module association can take, each with a display label from
 * getDescription.
 */
package se.calrelix.venus.core.domain.licence;

public enum OptionalModuleStatus {

    DEMO("Demo"), BLOCKED("Blockerad"), ACTIVE("Aktiv");
    private String description;

    OptionalModuleStatus(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

}
