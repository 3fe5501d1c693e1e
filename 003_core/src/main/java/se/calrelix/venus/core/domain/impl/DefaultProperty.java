/*
 * JPA entity for a key/value setting attached to a domain entity. It is identified by an embedded
 * key of entity id, entity type and property key. Values are stored as text; the typed getters
 * parse that text and return null when it cannot be parsed, and the typed setters write it back
 * with String.valueOf. The named queries look properties up by full key or by entity. Equality and
 * hashing cover both the key and the value.
 */
package se.calrelix.venus.core.domain.impl;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.Property;

@Entity()
@Table(name = "Property")
@NamedQueries({
    // Queries address the key fields through the embedded defaultPropertyPK path.
    @NamedQuery(
    name = "Property.findAll",
    query = "SELECT p FROM DefaultProperty p"),
    @NamedQuery(
    name = "Property.findByEntityAndKey",
    query = "SELECT p FROM DefaultProperty p"
    + " WHERE p.defaultPropertyPK.id = :id"
    + " AND p.defaultPropertyPK.entityType = :entityType"
    + " AND p.defaultPropertyPK.propKey = :key"),
    @NamedQuery(
    name = "Property.findByEntity",
    query = "SELECT p FROM DefaultProperty p"
    + " WHERE p.defaultPropertyPK.entityType = :entityType"
    + " AND p.defaultPropertyPK.id = :id")
})
public class DefaultProperty implements Property {

    private static final long serialVersionUID = 1L;
    @EmbeddedId
    private DefaultPropertyPK defaultPropertyPK;
    @Column
    private String propValue;

    public DefaultProperty() {
    }

    // A null entity, or one whose class maps to ORGANISATION, gets id 0 and type ORGANISATION, so
    // all organisation-wide properties share a single owner key.
    public DefaultProperty(DomainEntity entity, String key, String value) {
        this.defaultPropertyPK =
                entity == null || EntityType.ORGANISATION == EntityType.getByClass(entity.getClass())
                ? new DefaultPropertyPK(
                new Long(0),
                EntityType.ORGANISATION,
                key)
                : new DefaultPropertyPK(
                entity.getId(),
                EntityType.getByClass(entity.getClass()),
                key);
        this.propValue = value;
    }

    @Override
    public Long getId() {
        return defaultPropertyPK.getId();
    }

    @Override
    public String toString() {
        return getClass().getName() + "[" + defaultPropertyPK.getId()
                + ":" + defaultPropertyPK.getEntityType() + " ["
                + getPropKey() + "=" + getPropValue() + "]]";
    }

    @Override
    public String getPropKey() {
        return defaultPropertyPK.getPropKey();
    }

    @Override
    public String getPropValue() {
        return propValue;
    }

    @Override
    public Integer getPropValueAsInteger() {
        try {
            // Integer parsing of null also throws NumberFormatException, so null, "" and "1.5" all
            // give null, while "12" gives 12.
            return new Integer(propValue);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    @Override
    public Double getPropValueAsDouble() {
        try {
            // Returns null for a null value or text that is not a number.
            return propValue != null ? new Double(propValue) : null;
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    @Override
    public Boolean getPropValueAsBoolean() {
        // True for "true" in any letter case or for "1"; null and every other text give false.
        return Boolean.valueOf(propValue) || "1".equals(propValue);
    }

    @Override
    public void setPropValue(String propValue) {
        this.propValue = propValue;
    }

    @Override
    public void setPropValueFromInteger(Integer propValue) {
        // A null argument is stored as the text "null", which the typed getters then read as null,
        // or as false for the Boolean getter.
        this.propValue = String.valueOf(propValue);
    }

    @Override
    public void setPropValueFromDouble(Double propValue) {
        this.propValue = String.valueOf(propValue);
    }

    @Override
    public void setPropValueFromBoolean(Boolean propValue) {
        this.propValue = String.valueOf(propValue);
    }

    @Override
    public String getName() {
        return getPropKey();
    }

    @Override
    public Class getEntityType() {
        // Translates the stored enum constant back to the entity class it stands for.
        return defaultPropertyPK.getEntityType().getEntityClass();
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Hashes the same two fields that equals compares, the key and the value, so the two stay
        // consistent.
        hash = 47 * hash + (this.defaultPropertyPK != null ? this.defaultPropertyPK.hashCode() : 0);
        hash = 47 * hash + (this.propValue != null ? this.propValue.hashCode() : 0);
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
        final DefaultProperty other = (DefaultProperty) obj;
        // Keys are equal when both are null or equals agrees; the value comparison after it
        // follows the same pattern.
        if (this.defaultPropertyPK != other.defaultPropertyPK && (this.defaultPropertyPK == null || !this.defaultPropertyPK.equals(other.defaultPropertyPK))) {
            return false;
        }
        if ((this.propValue == null) ? (other.propValue != null) : !this.propValue.equals(other.propValue)) {
            return false;
        }
        return true;
    }
}
