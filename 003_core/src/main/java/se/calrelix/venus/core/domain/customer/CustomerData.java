/*
 * Declares the customer details kept for an order or invoice, holding both the invoice and
 * delivery sides in two forms. One form is CustomerAddress objects; the other is flat line, zip,
 * city and country fields. Instances come from CustomerEntityFactory.createCustomerData(Customer),
 * which passes the customer to DefaultCustomerData. Nothing here states how the two forms are kept
 * in step, so setting one should not be assumed to update the other.
 */
package se.calrelix.venus.core.domain.customer;

import java.io.Serializable;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.domain.support.Country;

/**
 * Uppgifter om en kund såsom de sparats för en order eller faktura, med
 * faktura- och leveransadress.
 */
public interface CustomerData extends Serializable, DomainEntity {
    /**
     * A query name in the same "Entity.name" form as the FIND_ constants declared on Customer.
     */
    public static final String FIND_BY_CUSTOMER = "CustomerData.findByCustomer";

    void setId(Long id);

    void setName(String name);

    void setNumber(Long number);

    Long getNumber();

    String getReference();

    void setReference(String reference);

    String getAddressLine1();

    void setAddressLine1(String addressLine1);

    String getAddressLine2();

    void setAddressLine2(String addressLine2);

    String getAddressLine3();

    void setAddressLine3(String addressLine3);

    String getZip();

    void setZip(String zip);

    String getCity();

    void setCity(String city);

    Country getCountry();

    void setCountry(Country country);

    Invoice getInvoice();

    void setInvoice(Invoice invoice);

    Customer getCustomer();

    void setCustomer(Customer customer);

    void setAddress(CustomerAddress address);

    CustomerAddress getAddress();

    void setDeliveryAddress(CustomerAddress deliveryAddress);

    CustomerAddress getDeliveryAddress();

    String getDeliveryAddressLine1();

    void setDeliveryAddressLine1(String deliveryAddressLine1);

    String getDeliveryAddressLine2();

    void setDeliveryAddressLine2(String deliveryAddressLine2);

    String getDeliveryAddressLine3();

    void setDeliveryAddressLine3(String deliveryAddressLine3);

    String getDeliveryZip();

    void setDeliveryZip(String deliveryZip);

    String getDeliveryCity();

    void setDeliveryCity(String deliveryCity);

    Country getDeliveryCountry();

    void setDeliveryCountry(Country deliveryCountry);

    Integer getTermsOfPayment();

    void setTermsOfPayment(Integer termsOfPayment);

    /**
     * Anger hur en order skickas.
     */
    void setDeliveryMethod(String deliveryMethod);

    /**
     * Anger hur en order skickas.
     */
    String getDeliveryMethod();

    /**
     * Anger leveransvillkoret.
     */
    void setDeliveryTerms(String deliveryTerms);

    /**
     * Anger leveransvillkoret.
     */
    String getDeliveryTerms();

    /**
     * Only a getter is declared here, so the order link cannot be set through this interface,
     * unlike the invoice, which has setInvoice.
     */
    public Order getOrder();
}
