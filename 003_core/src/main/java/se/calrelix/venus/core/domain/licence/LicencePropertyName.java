package se.calrelix.venus.core.domain.licence;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

/**
 * A name that licence properties may be given; the name is the key.
 */
@Entity
@NamedQueries({
    @NamedQuery(name = "LicencePropertyName.findAll", query = "SELECT n FROM LicencePropertyName n ORDER BY n.name") })
public class LicencePropertyName implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String name;

    /**
     * Should only be used by Java Persistence API
     */
    public LicencePropertyName() {
    }

    public LicencePropertyName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
