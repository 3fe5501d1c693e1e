/*
 * Links one optional module to one licence key as its own entity, carrying a status and an
 * optional demo expiry. LicenceKey keeps these in a set, so equality and hashing use only the
 * module and key, which lets that set hold one association per module and key pair. The demo
 * checks compare demoExpires with the current time on each call.
 */
package se.calrelix.venus.core.domain.licence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Associates an optional module with a licence key. 
 * 
 */
@Entity
public class ModuleLicenceAssociation implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final long THIRTY_DAYS_IN_MS = 30 * 24 * 60 * 60 * 1000L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    /**
     * Both references are required; the key field is the owning side of
     * LicenceKey.moduleAssociations.
     */
    @ManyToOne(optional = false)
    private OptionalModule optionalModule;
    @ManyToOne(optional = false)
    private LicenceKey key;
    /**
     * Null until setStatus is called, and while null every status check below returns false.
     */
    @Enumerated(EnumType.STRING)
    private OptionalModuleStatus status;
    @Temporal(TemporalType.DATE)
    @Column
    private Date demoExpires;
    @Temporal(TemporalType.DATE)
    @Column
    private Date created;

    /**
     * Constructs a ModuleLicenceAssociation. Should only be used by Java
     * Persistence API
     */
    public ModuleLicenceAssociation() {
    }

    /**
     * Associates the licence key with the module, created at the current date
     */
    public ModuleLicenceAssociation(OptionalModule module, LicenceKey key) {
        optionalModule = module;
        this.key = key;
        // The column stores only the date, so the time of day taken here is dropped when the row
        // is persisted.
        created = new Date();
    }

     public ModuleLicenceAssociation(OptionalModule module, LicenceKey key, Date created) {
        optionalModule = module;
        this.key = key;
        this.created = created;
    }


    public OptionalModule getOptionalModule() {
        return optionalModule;
    }

    public LicenceKey getLicenceKey() {
        return key;
    }

    public OptionalModuleStatus getStatus() {
        return status;
    }

    public void setStatus(OptionalModuleStatus status) {
       this.status = status;
    }



    public Date getDemoExpires() {
         return demoExpires;
    }

    public void setDemoExpires(Date demoExpires) {
        this.demoExpires = demoExpires;
    }

    public boolean isActive() {
        return status == OptionalModuleStatus.ACTIVE;
    }

    public boolean isBlocked() {
        return status == OptionalModuleStatus.BLOCKED;
    }

    /**
     * True only for DEMO with a demoExpires before now; a DEMO without an expiry date never counts
     * as expired here.
     */
    public boolean isExpiredDemo() {
        boolean isDemo = status == OptionalModuleStatus.DEMO;
        boolean isExpired = false;
        if(demoExpires != null) {
           isExpired = demoExpires.getTime() < new Date().getTime();
        }
        return isDemo && isExpired;
    }

    /**
     * DEMO with no expiry, or one not yet passed; for any other status both this and isExpiredDemo
     * return false.
     */
    public boolean isValidDemo() {
        boolean isDemo = status == OptionalModuleStatus.DEMO;
        boolean isExpired = false;
        if(demoExpires != null) {
           isExpired = demoExpires.getTime() < new Date().getTime();
        }
       return isDemo && !isExpired;
    }

    public boolean isDemo() {
        return status == OptionalModuleStatus.DEMO;
    }

    public Date getCreated() {
        return created;
    }

    /**
     * Sets the date to associate the licence key with a module. This can be
     * used to mimic previously created  associations.
     */
    public void setCreated(Date created) {
        this.created = created;
    }

     @Override
    public int hashCode() {
        int hash = 5;
        hash = 31 * hash + (this.optionalModule != null ? this.optionalModule.hashCode() : 0);
        hash = 31 * hash + (this.key != null ? this.key.hashCode() : 0);
        return hash;
    }

    /**
     * Ignores id, status and dates. Keys are compared by reference, because LicenceKey overrides
     * only hashCode, so associations are equal when they pair equal modules with the same key
     * instance.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ModuleLicenceAssociation other = (ModuleLicenceAssociation) obj;
        if (this.optionalModule != other.optionalModule && (this.optionalModule == null || !this.optionalModule.equals(other.optionalModule))) {
            return false;
        }
        if (this.key != other.key && (this.key == null || !this.key.equals(other.key))) {
            return false;
        }
        return true;
    }
}
