/*
 * Creates an unsaved invoice with property-driven defaults. For each of shipping fee, service fee
 * and terms of payment, it looks up a stored property by key. It falls back to the key's default
 * value when the property is missing or its value doesn't parse. The terms then set both the
 * order's customer terms and the invoice's due date.
 */
package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.OrderEntityFactory;
import se.calrelix.venus.core.domain.support.InvoicingProperties;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.command.property.FindPropertyByKeyCommand;
import se.calrelix.venus.core.util.StringUtilities;
import se.digitman.util.DateUtilities;

/**
 * A command that creates a new invoice with default properties.
 *
 */
public class CreateInvoiceWithDefaultSettingsCommand extends AbstractServiceCommand<Invoice> {

	/**
	 * The FALSE initializer is always replaced by the constructor argument.
	 */
	private Boolean withEmptyArticleData = Boolean.FALSE;

	public CreateInvoiceWithDefaultSettingsCommand(boolean withEmptyArticleData) {
		this.withEmptyArticleData = withEmptyArticleData;
	}

	@Override
	public Invoice execute() {

		Invoice result = withEmptyArticleData ? OrderEntityFactory.createInvoiceWithEmptyArticleData() : OrderEntityFactory.createInvoice();

		Property shippingFeeProperty = executeSubcommand(new FindPropertyByKeyCommand(null, InvoicingProperties.SHIPPING_FEE.getKey()));
		String shippingFeeString = shippingFeeProperty != null ? shippingFeeProperty.getPropValue() : null;
		// Example: a stored shipping value of "abc" fails matchesDouble, so the default value is
		// parsed instead; Double.valueOf relies on that default being numeric.
		if (shippingFeeString == null || !new StringUtilities(shippingFeeString).matchesDouble()) {
			shippingFeeString = InvoicingProperties.SHIPPING_FEE.getDefaultValue();
		}
		result.setShipping(Double.valueOf(shippingFeeString));

		Property serviceFeeProperty = executeSubcommand(new FindPropertyByKeyCommand(null, InvoicingProperties.SERVICE_FEE.getKey()));
		String serviceFeeString = serviceFeeProperty != null ? serviceFeeProperty.getPropValue() : null;
		if (serviceFeeString == null || !new StringUtilities(serviceFeeString).matchesDouble()) {
			serviceFeeString = InvoicingProperties.SERVICE_FEE.getDefaultValue();
		}
		result.setServiceFee(Double.valueOf(serviceFeeString));

		Property termsOfPaymentProperty = executeSubcommand(new FindPropertyByKeyCommand(null, InvoicingProperties.TERMS_OF_PAYMENT.getKey()));
		String termsOfPaymentString = termsOfPaymentProperty != null ? termsOfPaymentProperty.getPropValue() : null;
		// Terms must match an integer, so a value like "30.5" also falls back to the default.
		if (termsOfPaymentString == null || !new StringUtilities(termsOfPaymentString).matchesInteger())
			termsOfPaymentString = InvoicingProperties.TERMS_OF_PAYMENT.getDefaultValue();
		result.getOrder().getCustomerData().setTermsOfPayment(Integer.valueOf(termsOfPaymentString));
		// The due date is the invoice date plus the terms in days; with terms 30 it falls thirty
		// days after the invoice date.
		result.setDueDate(new DateUtilities(result.getInvoiceDate()).addDays(Integer.valueOf(termsOfPaymentString)).get());

		return result;

	}

}
