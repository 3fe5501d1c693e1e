/*
 * Ties four Nordic language codes to Java Locale objects and makes Swedish (SV) the default.
 */
package se.calrelix.venus.box;

import java.util.Locale;

public enum BoxLocale {
	DK("da"),
	FI("fi"),
	NO("no"),
	SV("sv");
	
	private Locale locale;

    private BoxLocale(String language) {
        locale = new Locale(language);
    }
    
    public static Locale getDefaultLocale() {
    	return SV.getLocale();
    }
    
    public Locale getLocale() {
    	return locale;
    }
}
