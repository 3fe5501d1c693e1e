package se.calrelix.venus.core.domain.order;

import java.util.List;

import se.calrelix.venus.core.domain.DomainEntity;

public interface BusinessDocument extends DomainEntity {

	/**
	 * toString returns the Swedish display label, not the constant name. Use name() where a stable
	 * key is needed.
	 */
	public enum Type {
		INVOICE("Faktura"), OFFER("Offert"), CASH_RECEIPT("Kontantfaktura"), INVOICE_REMINDER("Påminnelse"), ACKNOWLEDGEMENT("Orderbekräftelse"), DELIVERY_NOTE("Följesedel"), CREDIT("Kreditfaktura");

		private String label;

		Type(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}
	}
	/**
	 * Fallback used when a document has no type set.
	 */
	Type DEFAULT_TYPE = Type.INVOICE;

	void makeTransient();
	Type getType();

	void setType(Type type);

	Order getOrder();

	void setOrder(Order order);

	/**
	 * @return all related documents but <code>this</code>.
	 */
	List<BusinessDocument> getRelatedDocuments();


	/**
	 * Creates a copy of <code>this</code> and returns it.
	 * @return a copy of <code>this</code>.
	 */
	BusinessDocument copy();
}
