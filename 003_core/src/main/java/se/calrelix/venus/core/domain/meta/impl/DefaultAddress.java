/*
 * Persists a postal address as a JPA entity in the Address table and gives its text fields value
 * semantics. Each string getter turns a null field into an empty string. equals and hashCode both
 * leave out the generated id and treat null and an empty string alike, so two addresses with the
 * same visible content compare equal whether or not they are saved. copy builds a fresh Address
 * through EntityFactory.
 */
package se.calrelix.venus.core.domain.meta.impl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import se.calrelix.venus.core.domain.meta.Address;
import se.calrelix.venus.core.domain.meta.EntityFactory;
import se.calrelix.venus.core.domain.support.Country;

@Entity
@Table(name = "Address")
public class DefaultAddress implements Address {
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;

	
	@Column
	private String line1;
	
	@Column
	private String line2;

	@Column
	private String zip;
	
	@Column
	private String city;
	
	/**
	 * Stored by enum name rather than by ordinal, and set from the interface's DEFAULT_COUNTRY.
	 * setCountry can still store null, which getCountry returns as it is.
	 */
	@Enumerated(EnumType.STRING)
	private Country country = DEFAULT_COUNTRY;

	@Column
	private String label;


	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}


	
	@Override
	/**
	 * Visar om t.ex. förnamn eller företags namn.
	 */
	public String getName() {
		return line2;
	}

	public String getLine1() {
		return line1 == null ? "" : line1;
	}

	public void setLine1(String line1) {
		this.line1 = line1;
	}

	public String getLine2() {
		return line2 == null ? "" : line2;
	}

	public void setLine2(String line2) {
		this.line2 = line2;
	}

	public String getZip() {
		return zip == null ? "": zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getCity() {
		return city == null ? "" : city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public String getLabel() {
		return (label == null ? "" : label);
	}

	public void setLabel(String label) {
		this.label = label;
	}


	

	@Override
	public int hashCode() {
		// Mixes the six content fields with the 7/97 multiplier and leaves out the id, matching
		// equals. A null field adds 0, and an empty String also hashes to 0, so null and empty
		// give the same hash, as equals requires.
		int hash = 7;
		hash = 97 * hash + (this.line1 != null ? this.line1.hashCode() : 0);
		hash = 97 * hash + (this.line2 != null ? this.line2.hashCode() : 0);
		hash = 97 * hash + (this.zip != null ? this.zip.hashCode() : 0);
		hash = 97 * hash + (this.city != null ? this.city.hashCode() : 0);
		hash = 97 * hash + (this.country != null ? this.country.hashCode() : 0);
		hash = 97 * hash + (this.label != null ? this.label.hashCode() : 0);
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
		final DefaultAddress other = (DefaultAddress) obj;
		// Each string check reads: if this side is null or empty, the other side must be null or
		// empty too; otherwise the two values must be equal. For example, line1 null against ""
		// passes, while "Main St" against null fails.
		if ((this.line1 == null || this.line1.equals(""))
				   ? (other.line1 != null && !other.line1.equals(""))
				   : (!this.line1.equals(other.line1))) {
			return false;
		}
		if ((this.line2 == null || this.line2.equals(""))
				? (other.line2 != null && !other.line2.equals(""))
				: (!this.line2.equals(other.line2))) {
			return false;
		}
		if ((this.zip == null || this.zip.equals(""))
				? (other.zip != null && !other.zip.equals(""))
				: (!this.zip.equals(other.zip))) {
			return false;
		}
		if ((this.city == null || this.city.equals(""))
				? (other.city != null && !other.city.equals(""))
				: (!this.city.equals(other.city))) {
			return false;
		}
		if (this.country != other.country) {
			return false;
		}
		if ((this.label == null || this.label.equals(""))
				? (other.label != null && !other.label.equals(""))
				: (!this.label.equals(other.label))) {
			return false;
		}
		return true;
	}

	/**
	 * Copies the raw fields but not the id, so nulls stay null and the result is a separate
	 * unsaved entity with the same content.
	 */
	public Address copy() {
		Address result = EntityFactory.createAddress();
		result.setCity(city);
		result.setCountry(country);
		result.setLabel(label);
		result.setLine1(line1);
		result.setLine2(line2);
		result.setZip(zip);
		return result;
	}
}
