/*
 * Embeddable composite key for a property: owning entity id, entity type stored by enum name, and
 * property key. The constructor replaces a null id with 0 and a null type with ORGANISATION.
 * equals and hashCode compare all three fields, which lets rows be matched by key value rather
 * than by object identity.
 */
package se.calrelix.venus.core.domain.impl;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import se.calrelix.venus.core.domain.Property;

@Embeddable
public class DefaultPropertyPK implements Serializable {

    @Column
    private Long id;
    @Column
    @Enumerated(value = EnumType.STRING)
    private Property.EntityType entityType;
    @Column
    private String propKey;

    public DefaultPropertyPK() {
    }

    public DefaultPropertyPK(Long id, Property.EntityType entityType, String key) {
        // Defaults keep id and type non-null, e.g. (null, null, "k") becomes (0, ORGANISATION,
        // "k").
        this.id = id != null ? id : 0L;
        this.entityType = entityType != null ? entityType : Property.EntityType.ORGANISATION;
        this.propKey = key;
    }

    public Long getId() {
        return id;
    }

    public Property.EntityType getEntityType() {
        return entityType;
    }

    public String getPropKey() {
        return propKey;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 23 * hash + (this.id != null ? this.id.hashCode() : 0);
        hash = 23 * hash + (this.entityType != null ? this.entityType.hashCode() : 0);
        hash = 23 * hash + (this.propKey != null ? this.propKey.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DefaultPropertyPK other = (DefaultPropertyPK) obj;
        if (this.id != other.id && (this.id == null || !this.id.equals(other.id))) {
            return false;
        }
        // Enum constants are singletons, so an identity comparison is enough here.
        if (this.entityType != other.entityType) {
            return false;
        }
        // Null keys are equal only to null keys; otherwise String.equals decides.
        if ((this.propKey == null) ? (other.propKey != null) : !this.propKey.equals(other.propKey)) {
            return false;
        }
        return true;
    }
}
