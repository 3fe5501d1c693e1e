/*
 * JPA entity for a name/value pair that belongs to one LicenceKey. A property with no key holds a
 * global setting instead. getGlobalValueByName reads the value of a keyless property by name. The
 * string id is generated by Hibernate as a UUID.
 */
package se.calrelix.venus.core.domain.licence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

import org.hibernate.annotations.GenericGenerator;

/**
 * A named value stored on a licence key. A property without a key holds a global value.
 */
@Entity
@NamedQueries({
    // Returns the value strings, not entities. If several keyless properties share a name, all of
    // their values come back, since nothing here makes the name unique.
    @NamedQuery(name = "LicenceProperty.getGlobalValueByName", query = "SELECT p.value FROM LicenceProperty p WHERE p.key IS NULL AND p.name = :name") })
public class LicenceProperty implements Serializable {

    private static final long serialVersionUID = 1L;

    // The uuid2 generator fills id with a UUID string on persist, so no database sequence is
    // needed.
    @Id
    @GeneratedValue(generator = "uuid2")
    @GenericGenerator(name = "uuid2", strategy = "uuid2")
    private String id;
    // Nullable many-to-one; leaving it null is what makes a property global.
    @ManyToOne
    private LicenceKey key;
    @Column
    private String name;
    @Column
    private String value;

    /**
     * Should only be used by Java Persistence API
     */
    public LicenceProperty() {
    }

    // Passing null as key creates a global property that getGlobalValueByName can find.
    public LicenceProperty(LicenceKey key, String name, String value) {
        this.key = key;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
