/*
 * Contract for a postal address entity with two text lines, zip, city, country and a free-text
 * label. Organisation uses DEFAULT_COUNTRY as its own country default and the two label constants
 * to tag the fallback addresses that EntityFactory creates.
 */
package se.calrelix.venus.core.domain.meta;

import java.io.Serializable;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.support.Country;

public interface Address extends Serializable, DomainEntity {

    public static final Country DEFAULT_COUNTRY = Country.SE;
    public static final String INVOICE_ADDRESS = "invoice";
    public static final String DELIVERY_ADDRESS = "delivery";

    //setter
    void setId(Long id);

    String getLine1();

    void setLine1(String line1);

    String getLine2();

    void setLine2(String line2);

    String getZip();

    void setZip(String zip);

    String getCity();

    void setCity(String city);

    Country getCountry();

    void setCountry(Country country);

    String getLabel();

    void setLabel(String label);

    Address copy();
}
