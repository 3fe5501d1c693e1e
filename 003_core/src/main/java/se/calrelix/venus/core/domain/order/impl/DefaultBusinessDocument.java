/*
 * Persists business documents in one BusinessDocument table, with JPA's default single-table
 * inheritance for subclasses. Each instance draws a random hashSeed in a unique column, and
 * hashCode rests on the seed alone, so the hash stays the same before and after the database
 * assigns an id. getOrder creates an order on first use and registers the document with it.
 * getRelatedDocuments uses getOrder to list the order's other documents.
 */
package se.calrelix.venus.core.domain.order.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Order;

@Entity
@Table(name = "BusinessDocument")
@Inheritance
public class DefaultBusinessDocument implements BusinessDocument, Serializable {
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;

	@Enumerated(EnumType.STRING)
	protected Type type = DEFAULT_TYPE;

	@SuppressWarnings("FieldMayBeFinal")
	@ManyToOne(targetEntity = DefaultOrder.class, cascade = CascadeType.PERSIST)
	private Order order;

	/**
	 * Math.random() lies in [0,1); multiplied by Long.MAX_VALUE and rounded, it gives a value from
	 * 0 up to Long.MAX_VALUE.
	 */
	@SuppressWarnings("FieldMayBeFinal")
	@Column(unique = true)
	protected Long hashSeed = Math.round(Math.random() * Long.MAX_VALUE);

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public void makeTransient() {
		setId(null);
		hashSeed = Math.round(Math.random() * Long.MAX_VALUE);
	}


	@Override
	public String toString() {
		return getClass().getName() + "[ id=" + getId() + " ]";
	}

	@Override
	public Type getType() {
		return type != null ? type:DEFAULT_TYPE;
	}

	@Override
	public void setType(Type type) {
		this.type = type;
	}

	@Override
	public void setOrder(Order order) {
		this.order = order;
	}

	@Override
	public Order getOrder() {
		// Creates the order lazily and adds this document only while the order has no documents,
		// so an order that already holds documents is returned unchanged.
		if (order == null) {
			order = new DefaultOrder();
		}
		if (order.getBusinessDocuments().isEmpty()) {
			order.addBusinessDocument(this);
		}
		return order;
	}

	@Override
	public List<BusinessDocument> getRelatedDocuments() {
		// Works on a copy, so the order's own list is left alone. remove takes out the first
		// element that equals this document.
		List<BusinessDocument> result = new ArrayList<BusinessDocument>(getOrder().getBusinessDocuments());
		result.remove(this);
		return result;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		hash += (hashSeed != null ? hashSeed.hashCode() : 0);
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
		final DefaultBusinessDocument other = (DefaultBusinessDocument) obj;
		// Documents match only when seed, id and type all match, so a document given a new seed by
		// makeTransient no longer equals its earlier self.
		if (this.hashSeed != other.hashSeed && (this.hashSeed == null || !this.hashSeed.equals(other.hashSeed))) {
			return false;
		}
		if (this.id != other.id && (this.id == null || !this.id.equals(other.id))) {
			return false;
		}
		if (this.type != other.type) {
			return false;
		}
		return true;
	}

	@Override
	public String getName() {
		return getType().toString();
	}

	protected void copyTo(DefaultBusinessDocument destination) {
		destination.setId(getId());
		destination.setType(getType());
	}

	@Override
	public BusinessDocument copy() {
		return this;
	}
}
