package se.calrelix.venus.core.domain.licence;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;

/**
 * A part of the program that a licence key may be given. Licensing a module also gives the modules
 * that depend on it.
 */
@Entity
public class OptionalModule implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String id;
    @Column
    private String name;
    @Column
    private Boolean licensable;
    @ManyToMany(cascade = CascadeType.PERSIST, fetch = FetchType.EAGER)
    private Set<OptionalModule> dependingModules = new HashSet<OptionalModule>();

    /**
     * Should only be used by Java Persistence API
     */
    public OptionalModule() {
    }

    public OptionalModule(String id, String name, Boolean licensable) {
        this.id = id;
        this.name = name;
        this.licensable = licensable;
    }

    public String getId() {
        return id;
    }

    public boolean isLicensable() {
        return Boolean.TRUE.equals(licensable);
    }

    public Set<OptionalModule> getDependingModules() {
        return dependingModules;
    }

    public void addDependingModules(OptionalModule... modules) {
        dependingModules.addAll(Arrays.asList(modules));
    }

    /**
     * Based on the id only, so a module loaded twice counts as the same module.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final OptionalModule other = (OptionalModule) obj;
        return id == null ? other.id == null : id.equals(other.id);
    }
}
