/*
 * Creates Address instances backed by DefaultAddress, optionally pre-labelled, so callers such as
 * Organisation depend only on the Address interface.
 */
package se.calrelix.venus.core.domain.meta;

import se.calrelix.venus.core.domain.meta.impl.DefaultAddress;

public class EntityFactory {

    public static Address createAddress() {
        return new DefaultAddress();
    }

    public static Address createAddress(String label) {
        Address result = new DefaultAddress();
        result.setLabel(label);
        return result;
    }
}
