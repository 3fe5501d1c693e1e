/*
 * Declares an address record with three free-text lines, zip, city, country and a label, plus
 * links to a Customer and to a CustomerData. CustomerEntityFactory.createAddress(String) sets the
 * label, and Customer declares "delivery" and "invoice" as label values. DEFAULT_COUNTRY is
 * Country.SE.
 */
package se.calrelix.venus.core.domain.customer;

import java.io.Serializable;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.support.Country;

public interface CustomerAddress extends Serializable, DomainEntity{
	public static final Country DEFAULT_COUNTRY = Country.SE;
    
    void setId(Long id);
    String getLine1();
    void setLine1(String line1);
    String getLine2();
    void setLine2(String line2);
    String getLine3();
    void setLine3(String line3);
    String getZip();
    void setZip(String zip);
    String getCity();
    void setCity(String city);
    Country getCountry();
    void setCountry(Country country);
    String getLabel();
    void setLabel(String label);
    Customer getCustomer();
    void setCustomer(Customer customer);
    CustomerData getCustomerData();
    void setCustomerData(CustomerData customerData);
    CustomerAddress copy();
}
