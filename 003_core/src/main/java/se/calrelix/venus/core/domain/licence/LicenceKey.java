/*
 * Models a customer licence as a JPA entity whose id is a random key that createId builds from a
 * shared template. The template is read once at class load from a defaults resource, or falls back
 * to a built-in pattern. Field initializers give every new instance an id, a hashSeed with the
 * sign bit cleared by the Long.MAX_VALUE mask, an expiry 30 days ahead, one user, four
 * organisations and UNCONFIRMED status before any setter runs. Module associations and named
 * properties are eagerly loaded child rows, linked through their back reference to this key. The
 * named queries find keys by prefix, seed, monitored order or status.
 */
package se.calrelix.venus.core.domain.licence;

import java.io.InputStream;
import java.io.Serializable;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.resource.ResourceLoader;

/**
 * Representing a subscription licence key. Each instance of this class
 * represents one customer with one customer id.
 */
@Entity
@NamedQueries({
    // Id, customer name and customer id lookups match by prefix: a parameter of "AB" returns every
    // key whose value starts with AB, sorted by that value. The hash seed and status queries match
    // exactly.
    @NamedQuery(name = "LicenceKey.findAll", query = "SELECT k FROM LicenceKey k ORDER BY k.customerName"),
    @NamedQuery(name = "LicenceKey.findById", query = "SELECT k FROM LicenceKey k WHERE k.id LIKE CONCAT(:id, '%') ORDER BY k.id"),
    @NamedQuery(name = "LicenceKey.findByHashSeed", query = "SELECT k FROM LicenceKey k WHERE hashSeed = :hashSeed ORDER BY k.id"),
    @NamedQuery(name = "LicenceKey.findByCustomerName", query = "SELECT k FROM LicenceKey k WHERE k.customerName LIKE CONCAT(:customerName, '%') ORDER BY k.customerName"),
    @NamedQuery(name = "LicenceKey.findByCustomerId", query = "SELECT k FROM LicenceKey k WHERE k.customerId LIKE CONCAT(:customerId, '%') ORDER BY k.customerId"),
    @NamedQuery(name = "LicenceKey.findWithMonitoredOrderId", query = "SELECT k FROM LicenceKey k WHERE k.monitoredOrderId IS NOT NULL"),
    @NamedQuery(name = "LicenceKey.findBySubscriptionStatus", query = "SELECT k FROM LicenceKey k WHERE k.subscriptionStatus = :subscriptionStatus") })
        public class LicenceKey implements Serializable {

    // Each constant must equal a query name declared in the annotation above, or running it by
    // this name fails.
    public static final String FIND_ALL = "LicenceKey.findAll";
    public static final String FIND_BY_ID = "LicenceKey.findById";
    public static final String FIND_BY_HASH_SEED = "LicenceKey.findByHashSeed";
    public static final String FIND_BY_CUSTOMER_NAME = "LicenceKey.findByCustomerName";
    public static final String FIND_BY_CUSTOMER_ID = "LicenceKey.findByCustomerId";
    public static final String FIND_WITH_MONITORED_ORDER_ID = "LicenceKey.findWithMonitoredOrderId";
    public static final String FIND_BY_SUBSCRIPTION_STATUS = "LicenceKey.findBySubscriptionStatus";
    private static final long serialVersionUID = 1L;
    // Used when the defaults resource cannot supply a template; createId shows how each character
    // becomes part of the id.
    private static final String DEFAULT_FORMATTER = "A111#A11111-1";
    // 30 * 24 * 60 * 60 is 2,592,000 in int arithmetic, and the final 1000L makes the product the
    // long 2,592,000,000, which is above the int maximum of 2,147,483,647.
    private static final long THIRTY_DAYS_IN_MS = 30 * 24 * 60 * 60 * 1000L;
    private static final SubscriptionStatus DEFAULT_STATUS = SubscriptionStatus.UNCONFIRMED;
    // Shared by createId and the hashSeed initializer across all instances.
    private static final SecureRandom RANDOM = new SecureRandom();

    // createId runs for every instance, so the template must already be set; the static block
    // below sets it at class initialization, before any constructor can run.
    @Id
    private String id = createId();
    /**
     * Set when the licence was created
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column
    private Date created;
    // Stored as a date without time of day.
    @Temporal(TemporalType.DATE)
    @Column
    private Date invoicedTo;
    /**
     * Licence/subscription changed
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column
    private Date subscriptionChanged;
    /*
     * A random seed for calculating hash sums
     */
    @Column(unique = true)
    private Long hashSeed = RANDOM.nextLong() & Long.MAX_VALUE;
    @Column
    private int nbrOfUsers = 1;
    @Column
    private int nbrOfOrganisations = 4;
    // Counted from when the instance is built, not from when it is persisted; only the date part
    // is stored.
    @Temporal(TemporalType.DATE)
    @Column
    private Date expires = new Date(new Date().getTime() + THIRTY_DAYS_IN_MS);
    // Customer fields start as empty strings and stay non-null unless a setter is given null.
    @Column
    private String customerId = "";
    @Column
    private String customerName = "";
    @Column
    private String customerRef = "";
    @Column
    private String customerBox = "";
    @Column
    private String customerZip = "";
    @Column
    private String customerCity = "";
    @Column
    private String customerCountry = "";
    @Column
    private String customerEmail = "";
    @Column
    private String customerInvoiceEmail = "";
    @Column
    private String customerPhone = "";
    @Column
    private String notes = "";
    // Stored by constant name, so renaming a SubscriptionStatus constant stops existing rows from
    // mapping to it.
    @Enumerated(EnumType.STRING)
    private SubscriptionStatus subscriptionStatus = DEFAULT_STATUS;
    // Associations are persisted and removed with this key, and orphanRemoval deletes one once it
    // is dropped from the set; the association's own key field owns the link.
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "key", orphanRemoval = true)
    private Set<ModuleLicenceAssociation> moduleAssociations;
    // Properties cascade with the key but have no orphan removal, so taking one out of the list
    // does not delete its row.
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "key")
    private List<LicenceProperty> properties;
    // Null until set; nothing here supplies a default.
    @Enumerated(EnumType.STRING)
    private InvoicingInterval invoicingInterval;
    // Keys where this is non-null are the ones FIND_WITH_MONITORED_ORDER_ID selects.
    @Column
    private String monitoredOrderId;
    // Shared by all instances and read by createId; changing it only affects ids generated
    // afterwards.
    @Transient
    private static String formatter;

    static {
        // Any failure while loading or parsing the resource, or while reading its
        // licence-key-template node, keeps the built-in template instead of failing class
        // initialization.
        try {
            InputStream defaultData = ResourceLoader.getResourceAsStream("/se/calrelix/venus/core/defaults.xml");
            if (defaultData != null) {
                XmlNode defaultsDoc = new DocumentToXmlNodeParser(defaultData).parse();
                formatter = defaultsDoc.getXmlNodeByPath("licence-key-template").getText();
            } else {
                formatter = DEFAULT_FORMATTER;
            }
        } catch (Exception ex) {
            formatter = DEFAULT_FORMATTER;
        }
    }

    /**
     * Constructs a LicenceKey with a new random id.
     */
    public LicenceKey() {
    }

    /**
     * Constructs a LicenceKey by manually setting the id value.
     */
    public LicenceKey(String key) {
        // Replaces the id that createId already generated during field initialization.
        this.id = key;
    }

    // Runs just before insert, so a value given to setCreated on a new key is overwritten.
    @PrePersist
    protected void onCreate() {
        this.created = new Date();
    }

    public String getId() {
        return id;
    }

    public void setId(String key) {
        this.id = key;
    }

    public String getCustomerBox() {
        return customerBox;
    }

    public void setCustomerBox(String customerBox) {
        this.customerBox = customerBox;
    }

    public String getCustomerZip() {
        return customerZip;
    }

    public void setCustomerZip(String customerZip) {
        this.customerZip = customerZip;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public String getCustomerCountry() {
        return customerCountry;
    }

    public void setCustomerCountry(String customerCountry) {
        this.customerCountry = customerCountry;
    }

    @Override
    public int hashCode() {
        // Depends only on the id, so a null id gives 0, and setId changes the hash of a key
        // already held in a hash-based collection.
        return 77 * (id != null ? id.hashCode() : 0);
    }

    @Override
    public String toString() {
        return id + ", " + customerName + ", " + customerEmail;
    }

    public int getNbrOfUsers() {
        return nbrOfUsers;
    }

    public void setNbrOfUsers(int nbrOfUsers) {
        this.nbrOfUsers = nbrOfUsers;
    }

    public int getNbrOfOrganisations() {
        return nbrOfOrganisations;
    }

    public void setNbrOfOrganisations(int nbrOfOrganisations) {
        this.nbrOfOrganisations = nbrOfOrganisations;
    }

    public Date getExpires() {
        return expires;
    }

    public void setExpires(Date expires) {
        this.expires = expires;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getCreated() {
        return created;
    }

    public Date getSubscriptionChanged() {
        return subscriptionChanged;
    }

    public void setSubscriptionChanged(Date subscriptionChanged) {
        this.subscriptionChanged = subscriptionChanged;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    // Creates an empty set on first use and returns the live set, so changes made through it are
    // what cascade saves.
    public Set<ModuleLicenceAssociation> getModuleAssociations() {
        if (moduleAssociations == null) {
            moduleAssociations = new HashSet<ModuleLicenceAssociation>();
        }
        return moduleAssociations;
    }

    // Does not set the association's key; build the association with this key so that the owning
    // side matches.
    public void addModuleAssociation(ModuleLicenceAssociation module) {
        getModuleAssociations().add(module);
    }

    public void removeModuleAssociation(ModuleLicenceAssociation module) {
        // Matching goes through ModuleLicenceAssociation.equals on module and key, so a new
        // instance pairing the same module with this key removes the stored one.
        getModuleAssociations().remove(module);
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    // Walks the template: each digit becomes a random digit 0-9, each letter becomes a random
    // letter from a 25-letter pool without O, and any other character is copied. A111#A11111-1
    // thus yields ids of the same shape, such as Q305#M27184-6.
    private static String createId() {
        char[] numbers = "0123456789".toCharArray();
        char[] letters = "ABCDEFGHIJKLMNPQRSTUVWXYZ".toCharArray();
        String result = "";
        char[] chars = formatter.toCharArray();
        for (char c : chars) {
            Character character = c;
            // isDigit and isLetter also accept non-Latin digits and letters, which map to the same
            // ASCII pools.
            if (Character.isDigit(character)) {
                result += numbers[RANDOM.nextInt(numbers.length)];
            } else if (Character.isLetter(character)) {
                result += letters[RANDOM.nextInt(letters.length)];
            } else {
                result += character;
            }
        }
        return result;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public InvoicingInterval getInvoicingInterval() {
        return invoicingInterval;
    }

    public void setInvoicingInterval(InvoicingInterval invoicingInterval) {
        this.invoicingInterval = invoicingInterval;
    }

    // Linear scan returning the value of the first property whose name equals the argument. An
    // unknown name and a key with no properties both return an empty string rather than null.
    public String getProperty(String name) {
        if (properties != null) {
            for (LicenceProperty property : properties) {
                if (property.getName().equals(name)) {
                    return property.getValue();
                }
            }
        }
        return "";
    }

    public List<LicenceProperty> getProperties() {
        if (properties == null) {
            properties = new ArrayList<LicenceProperty>();
        }
        return properties;
    }

    // Updates the first property with this name in place, or appends a new one linked back to this
    // key; that link lets cascade persist it as this key's row. Names are compared
    // case-sensitively.
    public void setProperty(String name, String value) {
        if (properties == null) {
            properties = new ArrayList<LicenceProperty>();
        }
        for (LicenceProperty property : properties) {
            if (property.getName().equals(name)) {
                property.setValue(value);
                return;
            }
        }
        properties.add(new LicenceProperty(this, name, value));
    }

    // A null stored status reads as UNCONFIRMED; getRawSubscriptionStatus shows whether it is
    // actually unset.
    public SubscriptionStatus getSubscriptionStatus() {
        return subscriptionStatus == null ? DEFAULT_STATUS : subscriptionStatus;
    }

    public SubscriptionStatus getRawSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(SubscriptionStatus status) {
        subscriptionStatus = status;
    }

    public String getSubscriptionStatusText() {
        return getSubscriptionStatus().getDescription();
    }

    /**
     * Returns true if this key has an active subscription.
     */
    public boolean isSubscription() {
        // Uses the defaulted status, so an unset status is not a subscription.
        return getSubscriptionStatus() == SubscriptionStatus.SUBSCRIPTION;
    }

    public Date getInvoicedTo() {
        return invoicedTo;
    }

    public void setInvoicedTo(Date invoicedTo) {
        this.invoicedTo = invoicedTo;
    }

    public String getMonitoredOrderId() {
        return monitoredOrderId;
    }

    public void setMonitoredOrderId(String monitoredOrderId) {
        this.monitoredOrderId = monitoredOrderId;
    }

    public Long getHashSeed() {
        return hashSeed;
    }

    public String getCustomerRef() {
        return customerRef;
    }

    public void setCustomerRef(String customerRef) {
        this.customerRef = customerRef;
    }

    public static String getFormatter() {
        return formatter;
    }

    // Static, so it changes the template for every instance created afterwards; existing ids are
    // not regenerated.
    public static void setFormatter(String formatter) {
        LicenceKey.formatter = formatter;
    }

    public String getCustomerInvoiceEmail() {
        return customerInvoiceEmail;
    }

    public void setCustomerInvoiceEmail(String customerInvoiceEmail) {
        this.customerInvoiceEmail = customerInvoiceEmail;
    }

}
