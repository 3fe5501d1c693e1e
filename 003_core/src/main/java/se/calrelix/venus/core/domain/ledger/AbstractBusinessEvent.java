/*
 * Entity named BusinessEvent. @Inheritance without a strategy means a single table for the whole
 * hierarchy, so FIND_ALL over that name returns the events of every concrete subclass in one
 * query, oldest first. Each event carries a generated id, a timestamp, a name and a message.
 */
package se.calrelix.venus.core.domain.ledger;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Root of the business events, stored in one table. Subclasses name their entity, e.g.
 * BusinessEvent.INVOICING. The date is set at construction.
 */
@Entity(name = "BusinessEvent")
@Inheritance
@NamedQueries({
    // Orders by the stored timestamp. Events that share a timestamp come back in no defined order.
    @NamedQuery(name = BusinessEvent.FIND_ALL, query = "SELECT e FROM BusinessEvent e ORDER BY e.date")
})
public abstract class AbstractBusinessEvent implements BusinessEvent {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    @Temporal(TemporalType.TIMESTAMP)
    private Date date = new Date();
    private String name;
    private String message;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }
}
