/*
 * Contract for a dated, named ledger event with a message and an id, which checks its own rules in
 * validate.
 */
package se.calrelix.venus.core.domain.ledger;

import java.io.Serializable;
import java.util.Date;

import se.calrelix.venus.core.domain.DomainEntity;

public interface BusinessEvent extends Serializable, DomainEntity {

    public static final String FIND_ALL = "BusinessEvent.findAll";
    // Entitetsnamn för subklasser
    public static final String INVOICING = "Invoicing";


    public Date getDate();

    public Long getId();

    public String getMessage();

    public String getName();

    public void setDate(Date date);

    public void setId(Long id);

    public void setMessage(String message);

    public void setName(String name);

    public void validate();
}
