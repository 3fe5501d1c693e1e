/*
 * JPA entity holding one organisation's master data: identity and bank numbers, contact details,
 * VAT and accounting settings, two addresses, contacts, user links and an optional logo image.
 * Setters normalise some input: a digits-only identity number, trimmed giro numbers and a
 * scheme-prefixed homepage. Getters fill gaps with defaults, such as new unsaved addresses,
 * default booleans, and a database name generated on first read from the name plus random digits.
 * A random hashSeed drawn at construction is the only input to hashCode, and equals requires it to
 * match before comparing the other fields.
 */
package se.calrelix.venus.core.domain.meta;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.meta.impl.DefaultAddress;
import se.calrelix.venus.core.domain.support.Country;
import se.calrelix.venus.core.util.StringUtilities;

@Entity
@NamedQueries({
    @NamedQuery(
        name = Organisation.FIND_ALL, 
        query = "SELECT o FROM Organisation o ORDER BY o.name"),
    @NamedQuery(
        name = Organisation.FIND_BY_DATABASE_NAME, 
        query = "SELECT o FROM Organisation o WHERE o.databaseName = :databaseName"),
    @NamedQuery(
        name = Organisation.FIND_BY_NAME, 
        query = "SELECT o FROM Organisation o WHERE o.name = :name")
})
public class Organisation implements Serializable, DomainEntity {

    // Names of the named queries declared above, which callers pass to look them up.
    // FIND_BY_DATABASE_NAME expects a :databaseName parameter and FIND_BY_NAME a :name parameter,
    // while FIND_ALL returns every organisation sorted by name.
    public static final String FIND_ALL = "Organisation.findAll";
    public static final String FIND_BY_DATABASE_NAME = "Organisation.findByDatabaseName";
    public static final String FIND_BY_NAME = "Organisation.findByName";
    
    // Byte limit for the logo LOB column: 20971520 = 20 * 1024 * 1024.
    private final static int MAXIMUM_FILE_SIZE = 20971520;
    //Constants
    public static final String VAT_NUMBER_PREFIX = "SE";
    // Together with VAT_NUMBER_PREFIX, wraps the digits-only identity number in getVatNumber.
    public static final String VAT_NUMBER_SUFFIX = "01";
    
    public static final OrganisationType DEFAULT_ORGANISATION_TYPE = 
            OrganisationType.SOLE_PROPRIETORSHIP;
    
    public static final OrganisationVatPeriod DEFAULT_VAT_PERIOD = 
            OrganisationVatPeriod.THREE_MONTH_VAT;
    
    // Used as field initialisers for new instances. The three Boolean defaults are also what the
    // is... getters return when the stored value is null.
    public static final Boolean DEFAULT_VAT_REGISTERED = Boolean.TRUE;
    
    public static final Boolean DEFAULT_USE_CASH_ACCOUNTING_METHOD = Boolean.FALSE;
    
    public static final Boolean DEFAULT_USE_SIMPLIFIED_CLOSING = Boolean.FALSE;
    
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    
    // Random value fixed at construction (0 to Long.MAX_VALUE after rounding) and stored in a
    // unique column. Two separately constructed instances with identical data therefore still
    // differ in equals and hashCode. Because the entity uses field access, a loaded row's stored
    // seed replaces the one drawn at construction.
    @Column(unique = true)
    private Long hashSeed = Math.round(Math.random() * Long.MAX_VALUE);
    
    @Column
    private String name;
    
    // Left null until getDatabaseName generates it from name.
    @Column
    private String databaseName;
    
    @Column
    private String corporateIdentityNumber;
    
    @Column
    private String bankgiro;
    
    @Column
    private String plusgiro;
    
    @Column
    private String bank;
    
    @Column
    private String iban;
    
    @Column
    private String email;
    
    @Column
    private String fax;
    
    @Column
    private String phone;
    
    @Column
    private String homepage;
    
    @Column
    private String seat;
    
    @Enumerated(EnumType.STRING)
    private Country country = Address.DEFAULT_COUNTRY;
    
    @Column
    private Boolean simplifiedClosing = DEFAULT_USE_SIMPLIFIED_CLOSING;

    @Column
    private Boolean cashAccountingMethod = DEFAULT_USE_CASH_ACCOUNTING_METHOD;
    
    @Column
    private Boolean vatRegistered = DEFAULT_VAT_REGISTERED;
    
    // Owned by the organisation field of UserOrganisationAssociation. Removing the organisation
    // cascades removal to these rows, but persist and merge do not cascade.
    @OneToMany(mappedBy = "organisation", cascade = CascadeType.REMOVE)
    private List<UserOrganisationAssociation> userAssociations;
    
    // Both addresses map to the DefaultAddress entity and cascade all operations, so they are
    // saved, merged and deleted together with the organisation.
    @OneToOne(cascade = CascadeType.ALL, targetEntity = DefaultAddress.class)
    private Address deliveryAddress;
    
    @OneToOne(cascade = CascadeType.ALL, targetEntity = DefaultAddress.class)
    private Address invoiceAddress;
    
    // Contacts are owned by Contact.organisation and cascade all operations from here.
    @OneToMany(mappedBy = "organisation", cascade = CascadeType.ALL)
    private List<Contact> contacts;
    
    @Enumerated(EnumType.STRING)
    private OrganisationType organisationType = DEFAULT_ORGANISATION_TYPE;
    
    @Enumerated(EnumType.STRING)
    private OrganisationVatPeriod organisationVatPeriod = DEFAULT_VAT_PERIOD;
    
    @Lob
    @Column(length=MAXIMUM_FILE_SIZE)
    private byte[] logotype; 
    
    // Number of random digits appended to a generated database name.
    private final static int NUMERIC_STRING_LENGTH = 6;

    public Organisation(Long id) {
        this.id = id;
    }

    public Organisation() {
    }
    
    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    // Generates and caches the database name on the first call; it is only in memory until the
    // entity is saved. While name is null this returns null and retries on the next call. Once
    // set, it does not follow later name changes.
    public String getDatabaseName() {
        if (this.databaseName == null) {
            databaseName = createDatabaseName(this.name);
        }
        return this.databaseName;
    }

    public String getCorporateIdentityNumber() {
        return corporateIdentityNumber;
    }

    public void setCorporateIdentityNumber(String corporateIdentityNumber) {
        // Null or empty becomes an empty string rather than null. Otherwise every non-digit is
        // removed, e.g. "123456-7890" becomes "1234567890".
        if (corporateIdentityNumber != null && !corporateIdentityNumber.equals("")) {
            this.corporateIdentityNumber = corporateIdentityNumber.replaceAll("\\D",""); // Strip out non-digits
        } else {
            this.corporateIdentityNumber  = "";
        }
    }
    
    public String getBankgiro() {
        return bankgiro;
    }

    public void setBankgiro(String bankgiro) {
        // Trims surrounding whitespace and keeps null as null.
        this.bankgiro = bankgiro != null ? bankgiro.trim() : null;
    }

    public String getPlusgiro() {
        return plusgiro;
    }

    public void setPlusgiro(String plusgiro) {
        this.plusgiro = plusgiro != null ? plusgiro.trim() : null;
    }

    public String getHomepage() {
        return homepage;
    }

    public void setHomepage(String homepage) {
        if (homepage != null && homepage.length() > 4) {
            String regExp = "http[s]?://.{2,}(\\..{2,})*";
            if (!homepage.matches(regExp)) {
                homepage = "http://" + homepage;
            }
        } else {
            homepage = null;
        }
        this.homepage = homepage;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<UserOrganisationAssociation> getUserAssociations() {
        return userAssociations;
    }

    public void setUserAssociations(List<UserOrganisationAssociation> userAssociations) {
        this.userAssociations = userAssociations;
    }

    // Builds a new list of the user behind each association, in association order. The association
    // list must be non-null, because the loop dereferences it directly. Changes to the returned
    // list do not affect the associations.
    public List<VenusUser> getUsers() {
        List<VenusUser> result = new ArrayList<VenusUser>();
        for (UserOrganisationAssociation assoc : getUserAssociations()) {
            result.add(assoc.getUser());
        }
        return result;
    }

    // When no address is stored, returns a fresh unsaved address labelled "delivery" without
    // keeping it. Each such call returns a different instance, and edits to it are lost unless it
    // is passed to setDeliveryAddress.
    public Address getDeliveryAddress() {
        return deliveryAddress != null ? deliveryAddress : 
            EntityFactory.createAddress(Address.DELIVERY_ADDRESS);
    }

    public void setDeliveryAddress(Address deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    // Same fallback as getDeliveryAddress, labelled "invoice".
    public Address getInvoiceAddress() {
        return invoiceAddress != null ? invoiceAddress : 
            EntityFactory.createAddress(Address.INVOICE_ADDRESS);
    }

    public void setInvoiceAddress(Address invoiceAddress) {
        this.invoiceAddress = invoiceAddress;
    }

    // The invoice address doubles as the default address, including its unsaved fallback.
    public Address getDefaultAddress() {
        return getInvoiceAddress();
    }
    
    public List<Contact> getContacts() {
        return this.contacts;
    }
    
    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }
    
    // A null value, e.g. an unset column in a loaded row, reads as DEFAULT_VAT_REGISTERED, which
    // is true.
    public Boolean isVatRegistered() {
        return vatRegistered != null ? vatRegistered : DEFAULT_VAT_REGISTERED;
    }

    public void setVatRegistered(Boolean vatRegistered) {
        this.vatRegistered = vatRegistered;
    }

    // Builds prefix + digits + suffix only when VAT registered and the identity number is
    // non-empty, e.g. "1234567890" gives "SE123456789001". Otherwise it returns an empty string,
    // never null.
    public String getVatNumber() {
        return isVatRegistered() && getCorporateIdentityNumber() != null && 
                !getCorporateIdentityNumber().equals("") ? VAT_NUMBER_PREFIX +
                getCorporateIdentityNumber() +
                VAT_NUMBER_SUFFIX: "";
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public OrganisationType getOrganisationType() {
        return organisationType;
    }

    public void setOrganisationType(OrganisationType organisationType) {
        this.organisationType = organisationType;
    }

    public OrganisationVatPeriod getOrganisationVatPeriod() {
        return organisationVatPeriod;
    }

    public void setOrganisationVatPeriod(OrganisationVatPeriod organisationVatPeriod) {
        this.organisationVatPeriod = organisationVatPeriod;
    }

    public Boolean isSimplifiedClosing() {
        return simplifiedClosing != null ? simplifiedClosing : DEFAULT_USE_SIMPLIFIED_CLOSING;
    }

    public void setSimplifiedClosing(Boolean simplifiedClosing) {
        this.simplifiedClosing = simplifiedClosing;
    }
    
    // Decodes the stored bytes with ImageIO on every call. Returns null when no logo is stored,
    // when reading throws, or when ImageIO finds no reader for the data.
    public Image getLogotype() {
        if (logotype != null) {
            InputStream in = new ByteArrayInputStream(logotype);
            BufferedImage image;
            try {
                image = ImageIO.read(in);
            } catch (IOException ex) {
                return null;
            }

            return image;
        }
        return null;
    }
    
    // Returns the stored array itself, or an empty array when no logo is stored.
    public byte[] getLogotypeAsByteArray() {
        return logotype != null ? logotype : new byte[0];
    }

    // An empty array clears the logo, mirroring getLogotypeAsByteArray. The argument must not be
    // null, since its length is read; a non-empty array is stored as given.
    public void setLogotypeFromByteArray(byte[] byteArray) {
        this.logotype = byteArray.length > 0 ? byteArray : null;
    }
    
    public void removeLogotype() {
        this.logotype = null;
    }

    public Boolean isCashAccountingMethod() {
        return cashAccountingMethod != null ? cashAccountingMethod : DEFAULT_USE_CASH_ACCOUNTING_METHOD;
    }

    public void setCashAccountingMethod(Boolean cashAccountingMethod) {
        this.cashAccountingMethod = cashAccountingMethod;
    }
    
    // Joins the name as converted by StringUtilities.toLowerCaseAZ, an underscore and six random
    // digits, e.g. converted name + "_" + "048213". A null name gives null.
    private String createDatabaseName(String organisationName) {
        if (organisationName != null) {
            return new StringUtilities(organisationName).toLowerCaseAZ() + 
                    "_" + createRandomNumericalString(NUMERIC_STRING_LENGTH);
        } else {
            return null;
        }
    }

    // Each step draws floor(random * 10), a whole number from 0 to 9, and formats it with no
    // decimals. A length of 6 therefore yields six digit characters such as "048213", keeping
    // leading zeros.
    private String createRandomNumericalString(int length) {
        String result = "";
        for (int i = 0; i < length; i++) {
            result += String.format("%.0f", Math.floor(Math.random() * 10));
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Depends only on hashSeed, so it stays stable while other fields change. It agrees with
        // equals, which demands equal seeds.
        return hashSeed != null ? hashSeed.hashCode() : 0;
    }

    // Checks hashSeed first, then the scalar fields, the addresses via Address.equals and the logo
    // by content. Id, contacts and user associations are not compared. Fields are read directly,
    // so databaseName is not generated here.
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Organisation other = (Organisation) obj;
        if (this.hashSeed != other.hashSeed && (this.hashSeed == null || !this.hashSeed.equals(other.hashSeed))) {
            return false;
        }
        // Rule for each string field from here on: null and empty count as equal. If this side is
        // blank, the check fails only when the other side has text; otherwise it requires an exact
        // match.
        if ((this.name == null || this.name.equals("")) ? (other.name != null && !other.name.equals("")) : !this.name.equals(other.name)) {
            return false;
        }
        if ((this.databaseName == null || this.databaseName.equals("")) ? (other.databaseName != null && !other.databaseName.equals("")) : !this.databaseName.equals(other.databaseName)) {
            return false;
        }
        if ((this.corporateIdentityNumber == null || this.corporateIdentityNumber.equals("")) ? (other.corporateIdentityNumber != null && !other.corporateIdentityNumber.equals("")) : !this.corporateIdentityNumber.equals(other.corporateIdentityNumber)) {
            return false;
        }
        if ((this.bankgiro == null || this.bankgiro.equals("")) ? (other.bankgiro != null && !other.bankgiro.equals("")) : !this.bankgiro.equals(other.bankgiro)) {
            return false;
        }
        if ((this.plusgiro == null || this.plusgiro.equals("")) ? (other.plusgiro != null && !other.plusgiro.equals("")) : !this.plusgiro.equals(other.plusgiro)) {
            return false;
        }
        if ((this.bank == null || this.bank.equals("")) ? (other.bank != null && !other.bank.equals("")) : !this.bank.equals(other.bank)) {
            return false;
        }
        if ((this.iban == null || this.iban.equals("")) ? (other.iban != null && !other.iban.equals("")) : !this.iban.equals(other.iban)) {
            return false;
        }
        if ((this.email == null || this.email.equals("")) ? (other.email != null && !other.email.equals("")) : !this.email.equals(other.email)) {
            return false;
        }
        if ((this.fax == null || this.fax.equals("")) ? (other.fax != null && !other.fax.equals("")) : !this.fax.equals(other.fax)) {
            return false;
        }
        if ((this.phone == null || this.phone.equals("")) ? (other.phone != null && !other.phone.equals("")) : !this.phone.equals(other.phone)) {
            return false;
        }
        if ((this.homepage == null || this.homepage.equals("")) ? (other.homepage != null && !other.homepage.equals("")) : !this.homepage.equals(other.homepage)) {
            return false;
        }
        if ((this.seat == null || this.seat.equals("")) ? (other.seat != null && !other.seat.equals("")) : !this.seat.equals(other.seat)) {
            return false;
        }
        // Enum constants compare by identity, which also handles null.
        if (this.country != other.country) {
            return false;
        }
        if (this.simplifiedClosing != other.simplifiedClosing && (this.simplifiedClosing == null || !this.simplifiedClosing.equals(other.simplifiedClosing))) {
            return false;
        }
        if (this.cashAccountingMethod != other.cashAccountingMethod && (this.cashAccountingMethod == null || !this.cashAccountingMethod.equals(other.cashAccountingMethod))) {
            return false;
        }
        if (this.vatRegistered != other.vatRegistered && (this.vatRegistered == null || !this.vatRegistered.equals(other.vatRegistered))) {
            return false;
        }
        if (this.deliveryAddress != other.deliveryAddress && (this.deliveryAddress == null || !this.deliveryAddress.equals(other.deliveryAddress))) {
            return false;
        }
        if (this.invoiceAddress != other.invoiceAddress && (this.invoiceAddress == null || !this.invoiceAddress.equals(other.invoiceAddress))) {
            return false;
        }
        if (this.organisationType != other.organisationType) {
            return false;
        }
        if (this.organisationVatPeriod != other.organisationVatPeriod) {
            return false;
        }
        // Arrays.equals is true for two nulls and for byte-for-byte equal contents.
        if (!Arrays.equals(this.logotype, other.logotype)) {
            return false;
        }
        return true;
    }
}
