/*
 * JPA join entity linking one VenusUser to one Organisation and recording a financial year id for
 * that pairing. Organisation maps its userAssociations through this class's organisation field and
 * deletes these rows when the organisation is removed. The named query finds the association for a
 * given user id and organisation id.
 */
package se.calrelix.venus.core.domain.meta;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

import se.calrelix.venus.core.domain.DomainEntity;

@Entity
@NamedQueries( {
		// Both :organisationId and :userId must be bound. The query matches on the ids of the
		// related entities.
		@NamedQuery(name = UserOrganisationAssociation.FIND_BY_USER_ID_AND_ORGANISATION_ID,
				query = "SELECT uoa FROM UserOrganisationAssociation uoa WHERE organisation.id = :organisationId AND user.id = :userId") })
public class UserOrganisationAssociation implements Serializable, DomainEntity {

	private static final long serialVersionUID = 1L;
	public static final String FIND_BY_USER_ID_AND_ORGANISATION_ID = "UserOrganisationAssociation.findByUserIdAndOrganisationId";

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
	@Column
	private Long financialYearId;
    // The organisation is fetched eagerly. The user uses the JPA default for many-to-one, which is
    // also eager.
    @ManyToOne(fetch=FetchType.EAGER)
	private Organisation organisation;
    @ManyToOne
	private VenusUser user;
	
    public UserOrganisationAssociation() {
    }
    
	public UserOrganisationAssociation(VenusUser user, Organisation organisation) {
		this.user = user;
		this.organisation = organisation;
	}

	@Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
    
	public Long getFinancialYearId() {
		return financialYearId;
	}

	public void setFinancialYearId(Long financialYearId) {
		this.financialYearId = financialYearId;
	}

	public Organisation getOrganisation() {
		return organisation;
	}

	public void setOrganisation(Organisation organisation) {
		this.organisation = organisation;
	}

	public VenusUser getUser() {
		return user;
	}

	public void setUser(VenusUser user) {
		this.user = user;
	}
    
	// User and organisation must both be set, since both are dereferenced. The result reads user
	// name, then " -> ", then organisation name.
	@Override
	public String getName() {
		return getUser().getName() + " -> " + getOrganisation().getName();
	}
}
