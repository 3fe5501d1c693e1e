/*
 * Static accessors for this package's localized action labels. Each one reads the resource key of
 * the same name through NbBundle.getMessage.
 */
package se.calrelix.venus.box.action;

import org.openide.util.NbBundle;

@SuppressWarnings("unused")
class Bundle {

    /**
     * NbBundle.getMessage throws MissingResourceException if the key is absent from the package's
     * bundle.
     */
    static String CTL_CreateSampleOrganisationAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_CreateSampleOrganisationAction");
    }

    static String CTL_ExportOrganisationAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ExportOrganisationAction");
    }

    static String CTL_ExportSie1Action() {
        return NbBundle.getMessage(Bundle.class, "CTL_ExportSie1Action");
    }

    static String CTL_ExportSie2Action() {
        return NbBundle.getMessage(Bundle.class, "CTL_ExportSie2Action");
    }

    static String CTL_ExportSie3Action() {
        return NbBundle.getMessage(Bundle.class, "CTL_ExportSie3Action");
    }

    static String CTL_ExportSie4eAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ExportSie4eAction");
    }

    static String CTL_ExportSie4iAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ExportSie4iAction");
    }

    static String CTL_OrganisationImportAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_OrganisationImportAction");
    }

    /**
     * The class only holds static methods and is never instantiated.
     */
    private Bundle() {
    }
}
