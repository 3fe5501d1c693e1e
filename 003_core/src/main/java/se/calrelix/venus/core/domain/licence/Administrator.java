/*
 * JPA entity for an administrator account with a real name, a unique username and a stored
 * password. A caller finds the account with Administrator.findByUsername, then passes the entered
 * password to authenicate. The three text fields have setters but no getters, so the password is
 * only ever compared, never read out.
 */
package se.calrelix.venus.core.domain.licence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

/**
 * A person allowed to administer licences.
 */
@Entity
@NamedQueries({
    @NamedQuery(name = "Administrator.findByUsername", query = "SELECT a FROM Administrator a WHERE a.username = :username") })
public class Administrator implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    @Column
    private String realName;
    // unique = true adds a unique constraint when the schema is generated from the mapping, which
    // keeps findByUsername to at most one row.
    @Column(unique = true)
    private String username;
    @Column
    private String password;

    public Long getId() {
        return id;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * True when the given password is this administrator's.
     */
    public boolean authenicate(String password) {
        // Handles null on both sides: an account with no stored password rejects every input, and
        // a null input never matches a stored one, because String.equals(null) is false.
        return this.password != null && this.password.equals(password);
    }
}
