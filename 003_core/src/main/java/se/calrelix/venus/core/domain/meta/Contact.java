/*
 * JPA entity for a contact that belongs to one organisation; it holds only a generated key and the
 * many-to-one link, and has no accessors.
 */
package se.calrelix.venus.core.domain.meta;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * A contact of an organisation.
 */
@Entity
public class Contact implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    @ManyToOne
    private Organisation organisation;
}
