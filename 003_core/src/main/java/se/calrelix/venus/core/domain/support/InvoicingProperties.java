/*
 * Supplies invoicing settings through the Properties interface. Each constant's identifier is its
 * key and its constructor argument is its default. Defaults are held as strings even for numbers
 * and flags, so callers must parse them.
 */
package se.calrelix.venus.core.domain.support;

public enum InvoicingProperties implements Properties {
	NEXT_INVOICE_NUMBER("1"),
	NEXT_CUSTOMER_NUMBER("1"),
	TERMS_OF_PAYMENT("30"),	
	SERVICE_FEE("0"),
	SHIPPING_FEE("0"),
	SHOW_TAX_MESSAGE("true"),
	AUTO_BOOK_INVOICE_DATA("true"),
	CUSTOMER_CREDIT_LIMIT("0"),
	SELLS_ACCOUNT("3010"),
	PAYMENT_ACCOUNT("1930"),
	SERVICE_FEE_ACCOUNT("3010"),
	SHIPPING_FEE_ACCOUNT("3520"),
	ROUNDING_ACCOUNT("3740"),
	OVERDUE_ACCOUNT("1510"),
	OVERPAID_ACCOUNT("2999"),
	VAT_25_ACCOUNT("2610"),
	VAT_12_ACCOUNT("2620"),
	VAT_6_ACCOUNT("2630"),
	/**
	 * The Unicode escapes keep the Swedish letters intact whatever encoding the source file is
	 * read with.
	 */
	REMINDER_TEXT_1("Enligt v\u00e5ra noteringar \u00e4r ovanst\u00e5ende faktura obetald. Vi ber Er betala denna utan ytterligare dr\u00f6jsm\u00e5l."),
	REMINDER_TEXT_2("Ovanst\u00e5ende faktura \u00e4r enligt v\u00e5ra noteringar fortfarande obetald. Vi ber Er omg\u00e5ende betala denna."),
	REMINDER_TEXT_3("Trots tidigare p\u00e5minnelser \u00e4r ovanst\u00e5ende faktura obetald. Vi l\u00e4mnar \u00f6ver \u00e4rendet till inkasso om inte betalning g\u00f6rs snarast.");

	
	private String defaultValue;
	
	private InvoicingProperties()
	{
		// Delegates to the other constructor, so a constant declared without an argument would get
		// an empty-string default.
		this("");
	}
	
	private InvoicingProperties(String defaultValue)
	{
		this.defaultValue = defaultValue;
	}

	@Override
	public String getKey() {
		// The key is the constant's identifier, so renaming a constant changes the key it reports.
		return name();
	}

	@Override
	public String getDefaultValue() {
		return defaultValue;
	}

}
