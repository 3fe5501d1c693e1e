/*
 * JPA entity for a login user: plain columns for name, credentials, e-mail and an admin flag, four
 * named queries that callers reach through the string constants, and a one-to-many list of
 * association rows through which the user's organisations are read. getOrganisations copies the
 * organisation out of each association, and hasOrganisation searches that copy.
 */
package se.calrelix.venus.core.domain.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;

import se.calrelix.venus.core.domain.DomainEntity;

/**
 * A user of the organisations of one licence. The user with id 1 sees every organisation.
 */
@Entity
@NamedQueries({
    // The login query matches the username and password columns together against the parameters,
    // so a mismatch on either gives no row.
    @NamedQuery(name = VenusUser.FIND_BY_NAME, query = "SELECT u FROM VenusUser u WHERE u.name = :name"),
    @NamedQuery(name = VenusUser.FIND_ALL, query = "SELECT u FROM VenusUser u ORDER BY u.name"),
    @NamedQuery(name = VenusUser.FIND_BY_LOGIN_ATTEMPT, query = "SELECT u FROM VenusUser u WHERE u.username = :username AND u.password = :password"),
    @NamedQuery(name = VenusUser.FIND_BY_EMAIL, query = "SELECT u FROM VenusUser u WHERE u.email = :email")
})
public class VenusUser implements Serializable, DomainEntity {

    private static final long serialVersionUID = 1L;
    // Each constant equals the name of one named query above, so callers pass the constant to
    // createNamedQuery instead of repeating the string.
    public static final String FIND_BY_NAME = "VenusUser.findByName";
    public static final String FIND_ALL = "VenusUser.findAll";
    public static final String FIND_BY_LOGIN_ATTEMPT = "VenusUser.findByLoginAttempt";
    public static final String FIND_BY_EMAIL = "VenusUser.findByEmail";

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    @Column
    private String name;
    @Column
    private String username;
    @Column
    private String password;
    @Column
    private String email;
    @Column
    private boolean admin;
    // Removing a user removes its associations with organisations.
    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private List<UserOrganisationAssociation> organisationAssociations;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    /**
     * The live associations; adding to or removing from it changes the user.
     */
    public Collection<UserOrganisationAssociation> getOrganisationAssociations() {
        // The list stays null on a new, unsaved user until first asked for, and creating it here
        // lets callers add to it without a null check. The owning side is the association's user
        // field (mappedBy), so a link reaches the database through that field, not through this
        // list.
        if (organisationAssociations == null) {
            organisationAssociations = new ArrayList<UserOrganisationAssociation>();
        }
        return organisationAssociations;
    }

    /**
     * A new list of the associated organisations.
     */
    public Collection<Organisation> getOrganisations() {
        List<Organisation> result = new ArrayList<Organisation>();
        for (UserOrganisationAssociation association : getOrganisationAssociations()) {
            result.add(association.getOrganisation());
        }
        return result;
    }

    public boolean hasOrganisation(Organisation organisation) {
        // Decided by List.contains, so it rests on Organisation's equals; each call builds a fresh
        // list first.
        return getOrganisations().contains(organisation);
    }
}
